package homescreen

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import com.calvinor.android.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, its clock moved on by [step] first. */
fun idle(step: Duration = Duration.ZERO) {
    if (step.isZero) shadowOf(Looper.getMainLooper()).idle() else shadowOf(Looper.getMainLooper()).idleFor(step)
}

/** [view] and every view under it, in order. */
fun allViews(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { allViews(group.getChildAt(it)) } } ?: emptyList())

/** The texts of the TextViews under [view], in order. */
fun texts(view: View): List<String> = allViews(view).filterIsInstance<TextView>().map { it.text.toString() }

/** The one TextView under [root] that shows [text]. */
fun textView(root: View, text: String): TextView = allViews(root).filterIsInstance<TextView>().single { it.text == text }

/** Clicks the view [id] of [activity] once it is there, and runs the main looper. */
fun click(activity: Activity, id: Int) {
    waitFor { activity.findViewById<View>(id) != null }
    activity.findViewById<View>(id).performClick()
    idle()
}

/** Selects the home screen's tab at [index] once its bottom bar has [index] + 1 tabs. */
fun openTab(activity: Activity, index: Int) {
    val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
    waitFor(400) { tabs.menu.size() == index + 1 }
    tabs.selectedItemId = tabs.menu.getItem(index).itemId
}

/** The activity that [scenario] runs. */
fun <A : Activity> activityOf(scenario: ActivityScenario<A>): A {
    var activity: A? = null
    scenario.onActivity { activity = it }
    return activity!!
}

/** Waits until a node shows [text]. */
fun ComposeTestRule.waitForText(text: String) = waitUntil(5_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/**
 * The semantics nodes of the activity's Compose views, laid out as a frame would first (so that a list
 * composes the items it gained): merged as a screen reader reads them, or each on its own when
 * [unmerged]; with [overlays], also those of the sheets and dialogs over it, each window its own.
 */
fun nodes(activity: Activity, unmerged: Boolean = false, overlays: Boolean = false): List<SemanticsNode> {
    val windows = if (!overlays) emptyList<Any?>() else Class.forName("android.view.WindowManagerGlobal").let { global ->
        global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
    }
    val roots = (listOf(activity.window.decorView) + windows.filterIsInstance<View>()).distinct()
        .flatMap { allViews(it) }.filterIsInstance<RootForTest>()
    fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
    return roots.flatMap { root ->
        root.measureAndLayoutForTest()
        all(if (unmerged) root.semanticsOwner.unmergedRootSemanticsNode else root.semanticsOwner.rootSemanticsNode)
    }
}

/** The node's text as one string, or null. */
fun SemanticsNode.text(): String? = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }

/** The texts on screen, in order (see [nodes]). */
fun texts(activity: Activity, unmerged: Boolean = false, overlays: Boolean = false): List<String> =
    nodes(activity, unmerged, overlays).mapNotNull { it.text() }

/** Clicks [node] and runs the main looper, its clock moved on by [step]. */
fun click(node: SemanticsNode?, step: Duration = Duration.ZERO) {
    node!!.config[SemanticsActions.OnClick].action?.invoke()
    idle(step)
}

/** Clicks the first text [text] on screen through the nearest clickable node that holds it, and runs the main looper. */
fun clickText(activity: Activity, text: String, unmerged: Boolean = false) {
    var node: SemanticsNode? = nodes(activity, unmerged).first { it.text() == text }
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    click(node)
}

/** The button of the bar under a post, beside its comment count, with this text. */
fun barButton(activity: Activity, text: String): SemanticsNode? = nodes(activity).firstOrNull { node ->
    node.text() == text && node.config.getOrNull(SemanticsActions.OnClick) != null &&
        node.parent?.children.orEmpty().any { it.text()?.startsWith("Comment (") == true }
}
