/*
 * Renders commentItems inside a LazyColumn for a given CommentsScreenState and checks the result
 * through the Compose test rule. show() builds a bare ComponentActivity with Robolectric and sets
 * the content on it, which is why the rule is created empty rather than bound to an activity. One
 * test passes an error state and finds its message. The other passes a relevant and a not-relevant
 * section and compares the vertical positions of their texts.
 */
package comments

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.assertCountEquals
import app.blockpost.state.CommentSectionState
import app.blockpost.state.CommentsScreenState
import errors.ErrorMessage
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import redux.LoadState

/**
 * The comments under a post: an error shows its message, loaded comments show the relevant ones
 * before the others.
 */
@RunWith(RobolectricTestRunner::class)
class CommentItemsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun show(state: CommentsScreenState) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            LazyColumn { commentItems(state) }
        }
    }

    /**
     * Every comment has the author "Ada", 0 likes, not liked and a no-op like click.
     */
    private fun comment(id: String, text: String) =
        CommentsUi.Comment(id, "Ada", "5 minutes ago", text, 0, false, onLikeClick = {})

    @Test
    fun failedCommentsShowTheError() {
        show(CommentsScreenState.Error(ErrorMessage.Text("The comments could not be loaded.")))

        compose.onNodeWithText("The comments could not be loaded.").assertExists()
    }

    @Test
    fun relevantCommentsComeFirst() {
        show(
            CommentsScreenState.Data(
                LoadState.Success,
                relevantCommentState = CommentSectionState(listOf(comment("c-2", "Best answer"))),
                notRelevantCommentState = CommentSectionState(listOf(comment("c-1", "First!"))),
            ),
        )

        // A smaller top in root coordinates means the node is drawn higher.
        val best = compose.onNodeWithText("Best answer").fetchSemanticsNode().boundsInRoot.top
        val first = compose.onNodeWithText("First!").fetchSemanticsNode().boundsInRoot.top
        assertTrue(best < first)
        // Both sections are rendered, so the author's name appears twice.
        compose.onAllNodesWithText("Ada").assertCountEquals(2)
    }
}
