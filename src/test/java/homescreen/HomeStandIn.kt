package homescreen

import android.Manifest
import android.os.Looper
import androidx.work.Configuration
import app.account.model.OwnerConfig
import app.auth.CellInfoMapper
import backend.BackendStandIn
import backend.startStandInFor
import com.calvinor.android.http.model.request.EmailLoginRequest
import core.ExternalLink
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The application of the home screen's tests: the app component without the rest of the app's start,
 * and a work manager set up on first use, as the app's is.
 */
class HomeTestApplication : ExternalLink(), Configuration.Provider {
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()
}

/**
 * The backend stand-in with Ada Lovelace of Northwind Traders signed in as sign-in leaves her: her
 * credential and her owner stored in the app component. As a test's rule, she is signed in before
 * each test and the stand-in closed after it.
 */
class HomeStandIn(private val application: HomeTestApplication) : ExternalResource() {

    val standIn: BackendStandIn = startStandInFor(application)

    private val component get() = application.component

    init {
        // The permission sheet isn't asked for.
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    fun signIn() {
        val loginClient = component.loginClient
        val token = loginClient.loginWithEmail(EmailLoginRequest("ada@northwind.example", "calvinor")).value.tokens.single()
        component.credential.setCell(CellInfoMapper.map(token))
        component.ownerLocalDataSource.trigger(owner(token.organizationId))
    }

    /** Ada as the owner, of this organisation. */
    fun owner(organizationId: String) = OwnerConfig(
        OwnerConfig.User(
            "u-ada", null, false, "ada@northwind.example", true, false, "Ada", "Ada Lovelace", "Lovelace",
            "en", null, true, null, null, null,
        ),
        OwnerConfig.Tenant(
            organizationId, null, null, null, false, null, null, "Northwind Traders", "northwind", null, null,
            null, null, "http://localhost:${standIn.port}", null, null,
        ),
    )

    /** Adds an item to the organisation's navigation: the home screen shows it as a tab. */
    fun addNavigation(id: String, title: String, path: String) {
        val navigation = standIn.store.navigations
        navigation["org-northwind"] = navigation["org-northwind"].orEmpty() + Triple(id, title, path)
    }

    fun close() = standIn.close()

    override fun before() = signIn()

    override fun after() = close()
}

/**
 * Pauses, stops and destroys the screen, then runs what that queued on the main looper: destroying a
 * Compose view posts work to Compose's one main-thread dispatcher, and if Robolectric drops that message
 * at the test's end the dispatcher stays stuck for every test after.
 */
fun ActivityController<*>.destroyAndIdle() {
    pause().stop().destroy()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Runs the main looper until [condition] holds, trying [tries] times 25 ms apart, its clock moved on by [step] each time, or fails. */
fun waitFor(tries: Int = 200, step: Duration = Duration.ZERO, condition: () -> Boolean) {
    repeat(tries) {
        idle(step)
        if (condition()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}
