/*
 * Launches the micro-app screen for one fixed link and organisation under both settings of the
 * MICRO_APP_NATIVE feature flag. With the flag on, the test waits for the app id to appear among
 * the screen's texts and taps Connect. It then checks that the connector activity was started for
 * a result, answers with RESULT_OK and waits for "Connected". With the flag off, the screen is
 * expected to finish and hand the link's URL to the web pages screen.
 */
package com.calvinor.android.features.microapp.screen

import android.app.Activity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import apps.AppId
import com.calvinor.android.features.connector.ConnectorActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import features.Feature
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.clickText
import homescreen.texts
import homescreen.waitFor
import links.LinkTarget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An extension's micro-app on its own screen: drawn by the micro-app SDK stand-in when native
 * micro-apps are on, its connection request answered by the connector screen; as its web page
 * when they are off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class MicroAppActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)
    /**
     * Both tests share this link; its URL is what the web page route must carry.
     */
    private val link = LinkTarget.MicroAppLink("https://apps.northwind.example/timesheets", AppId("app-timesheets"))

    @After
    fun stop() {
        // The flag is global, so it is switched off after every test; leaving it on would send the
        // other test down the native path.
        Feature.MICRO_APP_NATIVE.enabled = false
    }

    @Test
    fun microAppRendersAndItsConnectionRequestIsAnswered() {
        Feature.MICRO_APP_NATIVE.enabled = true
        ActivityScenario.launch<MicroAppActivity>(MicroAppActivity.createIntent(app, link, "org-northwind")).use { scenario ->
            scenario.onActivity { activity ->
                waitFor { "app-timesheets" in texts(activity) }

                // Tapping Connect makes the micro-app send its connection request, which starts
                // the connector screen.
                clickText(activity, "Connect")
                // nextStartedActivityForResult is read because the connector is started for a
                // result, which receiveResult below then answers.
                val request = shadowOf(activity).nextStartedActivityForResult
                assertEquals(ConnectorActivity::class.java.name, request.intent.component?.className)
                // The expected connector id is the app id with "-connector" appended.
                assertEquals("app-timesheets-connector", request.intent.getStringExtra("com.hm.thecircle.extra.CONNECTOR_ID"))

                // A RESULT_OK with no data is all the screen gets before it has to show
                // "Connected".
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
                waitFor { "Connected" in texts(activity) }
            }
        }
    }

    @Test
    fun withoutNativeMicroAppsItsWebPageOpens() {
        ActivityScenario.launch<MicroAppActivity>(MicroAppActivity.createIntent(app, link, "org-northwind")).use { scenario ->
            scenario.onActivity { activity ->
                waitFor { activity.isFinishing }
                // With the flag off, the screen does not stay open: it finishes after starting the
                // web pages screen.
                val started = shadowOf(activity).nextStartedActivity
                assertEquals(WebpagesActivity::class.java.name, started.component?.className)
                // Any extra whose value equals the link URL satisfies the check, so the test does
                // not depend on the extra's key.
                assertTrue(started.extras?.keySet().orEmpty().any { started.extras?.get(it) == link.url })
            }
        }
    }
}
