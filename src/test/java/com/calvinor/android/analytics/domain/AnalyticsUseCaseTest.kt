package com.calvinor.android.analytics.domain

import analyticsdata.AnalyticsLocalDataSource
import androidx.test.core.app.ApplicationProvider
import app.account.model.OwnerConfig
import app.auth.CellInfoMapper
import backend.StandInRule
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.analytics.domain.model.AnalyticEvent
import com.calvinor.android.http.model.request.EmailLoginRequest
import errors.ErrorMessage
import homescreen.waitFor
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usecase.UseCase

/**
 * The two analytics jobs' work on the app's own stack: the content database, the signed-in owner,
 * the HTTP clients and the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsUseCaseTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val stand = StandInRule(app)
    private val standIn get() = stand.standIn

    @Test
    fun cleanDeletesTheOldEventsAndFlushSendsTheOthersOnce() {
        val component = app.component
        val credential = component.credential

        // Ada signs in: her organisation's token and her owner row.
        val token = component.loginClient.loginWithEmail(EmailLoginRequest("ada@northwind.example", "calvinor"))
            .value.tokens.single()
        credential.cell = CellInfoMapper.map(token)
        component.ownerLocalDataSource.trigger(
            OwnerConfig(
                OwnerConfig.User(
                    token.userId, null, false, "ada@northwind.example", true, false, "Ada", "Ada Lovelace",
                    "Lovelace", "en", null, true, null, null, null,
                ),
                OwnerConfig.Tenant(
                    token.organizationId, null, null, null, false, null, null, token.organizationName, "northwind",
                    null, null, null, null, null, null, null,
                ),
            ),
        )

        // The jobs' use case as the app component gives it to the job services.
        val local = AnalyticsLocalDataSource(component.database)
        val analytics = component.analyticsUseCase
        val now = Instant.now().truncatedTo(ChronoUnit.MILLIS)
        val old = AnalyticEvent("screen_view", mapOf("screen" to "home"), "session-1", now.minus(3, ChronoUnit.HOURS))
        val recent = AnalyticEvent("screen_view", mapOf("screen" to "feed"), "session-2", now.minus(1, ChronoUnit.MINUTES))
        analytics.trackEvent(old)
        analytics.trackEvent(recent)

        // The clean job: what is older than two hours goes.
        assertEquals(DeleteOldEventsUseCase.Success, await { analytics.cleanOldEvents(it) })
        assertEquals(listOf(recent), local.getEventsToSend(Instant.EPOCH))

        // The flush job: the rest reaches the backend in one batch, and is not sent again.
        assertEquals(UploadEventsUseCase.Success, await { analytics.uploadEvents(it) })
        assertEquals(UploadEventsUseCase.Success, await { analytics.uploadEvents(it) })
        val batch = standIn.store.analyticsBatches.getValue("org-northwind").single()
        assertEquals(
            listOf(mapOf("id" to recent.id, "sessionId" to "session-2", "type" to "screen_view",
                "createdAt" to recent.createdAt.toString(), "properties" to mapOf("screen" to "feed"))),
            batch["events"],
        )
        assertEquals(listOf(mapOf("id" to "session-2", "startedAt" to recent.createdAt.toString())), batch["sessions"])
        assertEquals(emptyList<AnalyticEvent>(), local.getEventsToSend(Instant.EPOCH))

        // Without a token the backend knows, the batch is refused and the event kept for later.
        analytics.trackEvent(AnalyticEvent("screen_view", emptyMap(), "session-2"))
        credential.cell = credential.cell!!.copy(token = "unknown")
        assertEquals(
            ErrorMessage.Text("Your session has ended. Please sign in again."),
            await { analytics.uploadEvents(it) },
        )
        assertEquals(1, local.getEventsToSend(Instant.EPOCH).size)
    }

    /**
     * Runs a use case through its handler and waits for its answer on the main thread.
     */
    private fun <P> await(run: (UseCase.Callback<P, ErrorMessage>) -> Unit): Any {
        var answer: Any? = null
        run(object : UseCase.Callback<P, ErrorMessage> {
            override fun onSuccess(response: P) {
                answer = response
            }

            override fun onError(error: ErrorMessage) {
                answer = error
            }
        })
        waitFor(400) { answer != null }
        return answer!!
    }
}
