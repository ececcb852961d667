/*
 * Drives the app component's SessionHandler under HomeTestApplication. A HomeStandIn is built
 * before each test and closed after it. Signing in with an owner makes the handler's state Loaded
 * with that owner. Signing out turns the state into LoggedOut and leaves the component's
 * credential cell null.
 */
package app.account

import androidx.test.core.app.ApplicationProvider
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import playback.PlaybackEvent

/** The owner's session through the app component's SessionHandler, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class SessionHandlerTest {

    private val application: HomeTestApplication = ApplicationProvider.getApplicationContext()
    private lateinit var home: HomeStandIn

    @Before
    fun start() {
        home = HomeStandIn(application)
    }

    @After
    fun close() = home.close()

    @Test
    fun signInKeepsTheOwnerAndSignOutForgetsItAndItsCredential() {
        home.signIn()
        val sessionHandler = application.component.sessionHandler
        // The copy carries a new full name, so Loaded can only match if the handler keeps the
        // owner passed to onSignIn.
        val owner = home.owner("org-northwind").copy(user = home.owner("org-northwind").user.copy(fullName = "Ada King"))

        sessionHandler.onSignIn(owner)
        assertEquals(PlaybackEvent.Loaded(owner), sessionHandler.state)

        sessionHandler.onSignOut()
        assertEquals(PlaybackEvent.LoggedOut, sessionHandler.state)
        assertNull(application.component.credential.cell)
    }
}
