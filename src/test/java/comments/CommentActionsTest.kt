package comments

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.action.ActionExecutor
import app.action.BaseAction
import app.comments.ToggleLikeAction
import app.comments.UpdateCommentAction
import androidx.lifecycle.viewmodel.CreationExtras
import org.junit.Rule
import savepost.SavePostCommentViewModel
import comment.CommentLocalStore
import comment.CommentUseCase
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The comment actions on the backend's store, where the jobs' pages don't reach: a like the
 * backend refuses comes back as the action's error, an edit of a comment whose post the store
 * has not read is not sent and reports that it was not saved, and a new comment from the editor with
 * no one signed in is refused with its message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class CommentActionsTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)
    private lateinit var store: CommentLocalStore
    private val actions = ActionExecutor { it.run() }
    private var result: BaseAction.Result? = null
    private var error: Any? = null

    @Before
    fun setUp() {
        store = CommentLocalStore(CommentUseCase(app.component.backendApi, Dispatchers.Unconfined, app.component.ownerLocalDataSource))
    }

    private fun run(action: BaseAction) {
        actions.execute(action, object : BaseAction.Callback {
            override fun onResult(result: BaseAction.Result) { this@CommentActionsTest.result = result }
            override fun onError(error: Any?) { this@CommentActionsTest.error = error }
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aLikeOfACommentTheBackendDoesNotKnowIsTheActionsError() {
        run(ToggleLikeAction(store, ToggleLikeAction.ToggleLikeRequest("comment-gone", true)))
        assertNull(result)
        assertTrue(error is Throwable)
    }

    @Test
    fun anEditOfACommentWhosePostIsNotReadIsNotSaved() {
        run(UpdateCommentAction(store, UpdateCommentAction.UpdateCommentRequest("comment-2", "Changed", false)))
        assertNull(error)
        assertFalse((result as UpdateCommentAction.UpdateCommentResult).isSuccess)
        assertEquals("Hello everyone!", home.standIn.store.comments.getValue("comment-2").text)
    }

    @Test
    fun aNewCommentWithNoOneSignedInIsRefusedWithItsMessageAndNotSent() {
        app.component.ownerLocalDataSource.trigger(null)
        val before = home.standIn.store.comments.size
        val editor = app.component.viewModelFactory.create(SavePostCommentViewModel::class.java, CreationExtras.Empty)
        editor.save("post-1", null, "Hello")
        homescreen.waitFor { editor.state.value != SavePostCommentViewModel.State.Saving }
        assertEquals(SavePostCommentViewModel.State.Failed("Sign in to send a comment."), editor.state.value)
        assertEquals(before, home.standIn.store.comments.size)
    }
}
