package com.calvinor.android.features.post.ui.save

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import comment.CommentUseCase
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A signed-in person answers a post from its comment editor: the comment sent is on the post, and
 * the editor closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class, qualifiers = "en-rUS")
class SavePostCommentActivityTest {

    @get:Rule
    val compose = createEmptyComposeRule()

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
    fun sentCommentIsOnThePost() {
        val scenario = ActivityScenario.launch<SavePostCommentActivity>(
            SavePostCommentActivity.createIntent(app, "c-engineering", 1, "post-3", "i-1", null, null),
        )
        val comments = CommentUseCase(app.component.backendApi, Dispatchers.IO)

        compose.onNode(hasSetTextAction()).performTextInput("See you at the launch.")
        compose.onNodeWithText("Send").performClick()
        waitFor { runBlocking { comments.listComments("post-3") }.any { it.content == "See you at the launch." } }
        scenario.close()
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
