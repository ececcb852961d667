package app.space.repository

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.content.Space
import app.content.SpaceIdentifier
import app.space.SpaceStore
import com.calvinor.android.features.space.SpaceDetailsActivity
import homescreen.HomeStandIn
import org.junit.Rule
import space.details.SpaceDetailsViewModel
import homescreen.HomeTestApplication
import homescreen.destroyAndIdle
import homescreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The posts pinned to a space go through SpaceRepositoryImpl: the space screen keeps them on the
 * device, shows them from there when the backend can't give them, and a new list replaces them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class SpacePinnedPostsTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun pinnedPostsKeptOnTheDeviceShowWhenTheBackendCannotGiveThem() {
        showPinned(open()).destroyAndIdle()

        home.standIn.store.pinnedFailures = 1
        val again = showPinned(open())
        assertEquals(0, home.standIn.store.pinnedFailures)
        again.destroyAndIdle()
    }

    @Test
    fun pinnedPostsFetchedAgainReplaceThoseKept() {
        showPinned(open()).destroyAndIdle()

        home.standIn.store.pinnedPosts["c-general"] = listOf("post-1")
        val again = open()
        click(again.get(), "Posts")
        val viewModel = ViewModelProvider(again.get())[SpaceDetailsViewModel::class.java]
        val store = SpaceDetailsViewModel::class.java.getDeclaredField("actions").apply { isAccessible = true }.get(viewModel) as SpaceStore
        waitFor { store.state.pinnedBlockList.map { it.id } == listOf("post-1") }
        again.destroyAndIdle()
    }

    /** Opens the Posts tab, where the pinned post shows under "Pinned". */
    private fun showPinned(screen: ActivityController<SpaceDetailsActivity>): ActivityController<SpaceDetailsActivity> {
        val activity = screen.get()
        waitFor { "Posts" in texts(activity) }
        click(activity, "Posts")
        waitFor {
            val shown = texts(activity)
            shown.getOrNull(shown.indexOf("Pinned") + 1) == "The canteen opens at noon on Friday."
        }
        return screen
    }

    private fun open(): ActivityController<SpaceDetailsActivity> = Robolectric.buildActivity(
        SpaceDetailsActivity::class.java, SpaceDetailsActivity.createIntent(app, SpaceIdentifier.Id(Space("c-general"))),
    ).setup()

    private fun texts(activity: SpaceDetailsActivity): List<String> = nodes(activity).mapNotNull { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
    }

    private fun click(activity: SpaceDetailsActivity, text: String) {
        var node: SemanticsNode? = nodes(activity).first { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } == text
        }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action?.invoke()
    }

    private fun nodes(activity: SpaceDetailsActivity): List<SemanticsNode> {
        val root = views(activity.window.decorView).filterIsInstance<RootForTest>().first()
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
