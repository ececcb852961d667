package com.calvinor.android.features.savedItems.screen.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import homescreen.HomeStandIn
import homescreen.destroyAndIdle
import homescreen.HomeTestApplication
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import savedstate.SavedItemsState
import savedviewmodel.ContentParent

/** Saving a post from its page puts it in the saved items, unsaving takes it out again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class SavePostFromPostPageTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun savedPostIsInTheSavedItemsUntilUnsaved() {
        toggle("Save", "Saved")
        assertEquals(listOf("post-3", "content-1", "post-2"), savedIds())

        toggle("Saved", "Save")
        assertEquals(listOf("content-1", "post-2"), savedIds())
    }

    /** Opens post-3's page, taps its [from] button and waits for it to become [to]. */
    private fun toggle(from: String, to: String) {
        val page = Robolectric.buildActivity(PostDetailsActivity::class.java, PostDetailsActivity.buildIntent(app, "post-3")).setup()
        waitFor { button(page.get(), from) != null && nodes(page.get()).any { textOf(it) == "Thanks, Alan." } }
        click(button(page.get(), from))
        waitFor { button(page.get(), to) != null }
        page.destroyAndIdle()
    }

    /** The resource ids the saved-items screen lists. */
    private fun savedIds(): List<String> {
        val screen = Robolectric.buildActivity(SavedItemActivity::class.java, SavedItemActivity.createIntent(app)).setup()
        val viewModel = ViewModelProvider(screen.get())[ContentParent::class.java]
        waitFor { viewModel.items.value is SavedItemsState.Data }
        val ids = (viewModel.items.value as SavedItemsState.Data).items.map { it.id }
        screen.destroyAndIdle()
        return ids
    }

    /** The button of the bar under the post with this text. */
    private fun button(activity: PostDetailsActivity, text: String): SemanticsNode? = nodes(activity).firstOrNull { node ->
        textOf(node) == text && node.config.getOrNull(SemanticsActions.OnClick) != null &&
            node.parent?.children.orEmpty().any { textOf(it)?.startsWith("Comment (") == true }
    }

    private fun textOf(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }

    private fun click(node: SemanticsNode?) {
        node!!.config[SemanticsActions.OnClick].action?.invoke()
        idle()
    }

    private fun nodes(activity: PostDetailsActivity): List<SemanticsNode> {
        val root = views(activity.window.decorView).filterIsInstance<RootForTest>().first()
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(root.semanticsOwner.rootSemanticsNode)
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))

    private fun waitFor(condition: () -> Boolean) {
        repeat(400) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
