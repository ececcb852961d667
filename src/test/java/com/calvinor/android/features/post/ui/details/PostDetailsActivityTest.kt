package com.calvinor.android.features.post.ui.details

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A signed-in person opens a post of the backend stand-in on its own page: its text and author
 * show; a page opened without a post goes back home. (A like is tested through the page's view
 * model in PostDetailsViewModelTest.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class PostDetailsActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    private lateinit var home: HomeStandIn

    @Before
    fun signIn() {
        home = HomeStandIn(app)
        home.signIn()
    }

    @After
    fun stop() {
        home.close()
    }

    @Test
    fun postOpenedByIdShowsItsTextAndAuthor() {
        val activity = open("post-2")
        waitFor { "The canteen opens at noon on Friday." in texts(activity) }
        assertTrue("Grace Hopper" in texts(activity))
    }

    @Test
    fun pageWithoutAPostFinishesToTheHomeScreen() {
        val activity = Robolectric.buildActivity(PostDetailsActivity::class.java, Intent(app, PostDetailsActivity::class.java))
            .setup().get()

        assertTrue(activity.isFinishing)
        assertEquals("com.calvinor.android.features.home.HomeActivity", shadowOf(activity).nextStartedActivity.component?.className)
    }

    private fun open(postId: String): PostDetailsActivity =
        Robolectric.buildActivity(PostDetailsActivity::class.java, PostDetailsActivity.buildIntent(app, postId))
            .setup().get()

    /** The texts on screen, each node's merged text as one string. */
    private fun texts(activity: PostDetailsActivity): List<String> = nodes(activity).mapNotNull { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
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
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
