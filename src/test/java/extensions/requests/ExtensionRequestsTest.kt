/*
 * Sends the installed-extension request and the micro-app run request through the app's ApiClient
 * to a local backend that a JUnit rule starts for each test. The signed-in test checks status
 * codes and the JSON bodies the backend recorded. A run body holds the signal and a context
 * payload, or an empty signal object when no signal is given. The second test shows that the
 * client refuses without a sign-in, while a raw OkHttp call to the same path gets 401 from the
 * server.
 */
package extensions.requests

import androidx.test.core.app.ApplicationProvider
import app.network.ApiError
import backend.StandInRule
import backend.signInAda
import com.calvinor.android.CalviNorApplication
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The installed extension and the micro-app run requests, made through the app's ApiClient to the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ExtensionRequestsTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val stand = StandInRule(app)
    private val standIn get() = stand.standIn

    @Test
    fun installedExtensionIsReadAndItsMicroAppRuns() {
        // Signing in must come first: without a credential the requests fail before they reach the
        // backend, as the second test shows.
        signInAda(app.component)
        val apiClient = app.component.apiClient

        val extension = apiClient.execute(installedExtensionRequest("org-northwind", "app-timesheets"))
        assertEquals(200, extension.code)
        assertTrue(extension.value!!.contains("\"name\":\"Timesheets\""))
        assertEquals(404, apiClient.execute(installedExtensionRequest("org-northwind", "app-none")).code)

        val run = apiClient.execute(
            microappRunRequest("org-northwind", "app-timesheets", "open", mapOf("week" to 12, "tags" to listOf("a")), null),
        )
        assertEquals(200, run.code)
        // The backend keeps the parsed body of each run request. single() also checks that exactly
        // one run has been sent so far.
        val body = standIn.store.microAppRuns.single()["body"] as Map<*, *>
        assertEquals("open", body["signal"])
        val context = body["context"] as Map<*, *>
        // The recorded body holds the number as a Double, so the expected map uses 12.0 rather
        // than 12.
        assertEquals(mapOf("week" to 12.0, "tags" to listOf("a")), context["payload"])

        // No signal sends an empty signal object.
        apiClient.execute(microappRunRequest("org-northwind", "app-timesheets", null, null, null))
        assertEquals(mapOf("signal" to emptyMap<String, Any>()), standIn.store.microAppRuns.last()["body"])
    }

    @Test
    fun withoutASignInTheCallIsRefused() {
        // The app makes no call without a credential; the stand-in refuses one without a token.
        val response = app.component.apiClient.execute(installedExtensionRequest("org-northwind", "app-timesheets"))
        // The expected code is ApiError.INTERNAL_FAKE_ERROR's own code, not an HTTP status from
        // the server.
        assertEquals(ApiError.INTERNAL_FAKE_ERROR.code, response.code)
        val request = Request.Builder().url("${standIn.url}/v2/organizations/org-northwind/installed-extensions/app-timesheets").build()
        // A plain OkHttpClient carries no app credential and reaches the server directly. use()
        // closes the response once its code is read.
        assertEquals(401, OkHttpClient().newCall(request).execute().use { it.code })
    }
}
