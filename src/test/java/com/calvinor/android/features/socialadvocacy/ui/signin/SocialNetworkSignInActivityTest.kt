package com.calvinor.android.features.socialadvocacy.ui.signin

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.waitFor
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Connecting LinkedIn: the sign-in screen shows the network's authorisation page that the backend
 * stand-in points to; the page sending the web view back ends the sign-in connected, and its
 * cancel ends it with the network's message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class SocialNetworkSignInActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun authorisingTheNetworkConnectsIt() {
        val scenario = ActivityScenario.launchActivityForResult<SocialNetworkSignInActivity>(
            SocialNetworkSignInActivity.createIntent(app, "linkedin"),
        )
        scenario.use {
            followLink(scenario, "approve")
            waitFor { finishing(scenario) }
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
            assertEquals(setOf("linkedin"), home.standIn.store.socialConnections["u-ada"])
        }
    }

    @Test
    fun aCancelledAuthorisationEndsWithItsMessage() {
        val scenario = ActivityScenario.launchActivityForResult<SocialNetworkSignInActivity>(
            SocialNetworkSignInActivity.createIntent(app, "linkedin"),
        )
        scenario.use {
            followLink(scenario, "cancel")
            waitFor { finishing(scenario) }
            // A cancelled sign-in ends with this result code rather than RESULT_OK.
            assertEquals(190419, scenario.result.resultCode)
            assertEquals(
                "You cancelled the authorisation.",
                scenario.result.resultData.getStringExtra(SocialNetworkSignInActivity.errorMessage),
            )
            // Both null and empty count as no connection.
            assertTrue(home.standIn.store.socialConnections["u-ada"].isNullOrEmpty())
        }
    }

    /** Waits for the web view to load the network's page, reads it, and follows its link [id] as the browser would. */
    private fun followLink(scenario: ActivityScenario<SocialNetworkSignInActivity>, id: String) {
        var webView: WebView? = null
        // Each poll looks the web view up again inside onActivity, and stops once it has loaded
        // some address.
        waitFor {
            scenario.onActivity { webView = it.findViewById(com.calvinor.android.R.id.lumsSocialNetworkSignInWebView) }
            webView?.let { shadowOf(it).lastLoadedUrl } != null
        }
        // The loaded address is fetched directly, so the page text does not come from the web
        // view.
        val page = URL(shadowOf(webView).lastLoadedUrl).readText()
        // Takes the href of the element with this id; !! fails when the page has no such link.
        val link = Regex("id=\"$id\" href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        // The String overload of shouldOverrideUrlLoading is deprecated; it must return true,
        // which means the client handled the link itself.
        @Suppress("DEPRECATION")
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView!!, link))
    }

    /**
     * Reads isFinishing on the activity's thread through onActivity and passes it out through a
     * local variable.
     */
    private fun finishing(scenario: ActivityScenario<SocialNetworkSignInActivity>): Boolean {
        var finishing = false
        scenario.onActivity { finishing = it.isFinishing }
        return finishing
    }
}
