package com.calvinor.android.features.microapp.screen

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import apps.AppId
import com.calvinor.android.features.connector.ConnectorActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import features.Feature
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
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
    private val link = LinkTarget.MicroAppLink("https://apps.northwind.example/timesheets", AppId("app-timesheets"))

    @After
    fun stop() {
        Feature.MICRO_APP_NATIVE.enabled = false
    }

    @Test
    fun microAppRendersAndItsConnectionRequestIsAnswered() {
        Feature.MICRO_APP_NATIVE.enabled = true
        ActivityScenario.launch<MicroAppActivity>(MicroAppActivity.createIntent(app, link, "org-northwind")).use { scenario ->
            scenario.onActivity { activity ->
                waitFor { "app-timesheets" in texts(activity) }

                click(activity, "Connect")
                val request = shadowOf(activity).nextStartedActivityForResult
                assertEquals(ConnectorActivity::class.java.name, request.intent.component?.className)
                assertEquals("app-timesheets-connector", request.intent.getStringExtra("com.hm.thecircle.extra.CONNECTOR_ID"))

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
                val started = shadowOf(activity).nextStartedActivity
                assertEquals(WebpagesActivity::class.java.name, started.component?.className)
                assertTrue(started.extras?.keySet().orEmpty().any { started.extras?.get(it) == link.url })
            }
        }
    }

    private fun texts(activity: Activity): List<String> = nodes(activity).mapNotNull { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
    }

    private fun click(activity: Activity, text: String) {
        val node = nodes(activity).first { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } == text &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        }
        node.config[SemanticsActions.OnClick].action?.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        val root = views(activity.window.decorView).filterIsInstance<RootForTest>().firstOrNull() ?: return emptyList()
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(root.semanticsOwner.rootSemanticsNode)
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
