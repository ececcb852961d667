package savepost

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.action.ActionError
import app.action.awaitCallback
import app.comments.CommentActions
import app.comments.ContentParent
import app.comments.LoadCommentAction
import app.comments.PostCommentAction
import app.comments.UpdateCommentAction
import app.comments.model.Document
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.LocalStore

/**
 * The comment editor of a post: the text of the comment being edited (LoadCommentAction), and
 * sending the comment (new or an answer to [parentCommentId], through PostCommentAction, or the
 * new text of a comment, through UpdateCommentAction) to the backend, all by [commentActions] on
 * [commentStore].
 */
class SavePostCommentViewModel(
    private val commentActions: CommentActions,
    private val commentStore: LocalStore,
) : ViewModel() {

    /** The comment answered, which the screen gives from its intent; null for a comment on the post. */
    var parentCommentId: String? = null

    /** What the comment is written on, from its id: a post, unless the screen says otherwise. */
    var contentParent: (String) -> ContentParent = ContentParent::PostId

    private val mutableState = MutableLiveData<State>(State.Writing(null))
    val state: LiveData<State> = mutableState

    /** Reads the present text of the comment [commentId] of the post, for the form to start from. */
    fun loadText(postId: String, commentId: String) {
        viewModelScope.launch {
            val text = runCatching {
                // The store holds the comments of the post it has read.
                withContext(Dispatchers.IO) { commentStore.query(postId, arrayOf("comment_id")).close() }
                val loaded = awaitCallback { commentActions.loadComment(LoadCommentAction.LoadCommentRequest(commentId), it) }
                (loaded as LoadCommentAction.LoadCommentResult).comment?.comment?.content
            }.getOrNull()
            if (mutableState.value is State.Writing) mutableState.value = State.Writing(text)
        }
    }

    /** Sends the comment; it is saved, or refused with the backend's message. */
    fun save(postId: String, commentId: String?, text: String) {
        if (mutableState.value == State.Saving) return
        mutableState.value = State.Saving
        viewModelScope.launch {
            mutableState.value = runCatching {
                if (commentId == null) {
                    val request = PostCommentAction.PostCommentRequest(contentParent(postId), Document(postId, parentCommentId, text), null)
                    awaitCallback { commentActions.postComment(request, it) }
                    true
                } else {
                    // The store finds the comment's post among the comments it has read.
                    withContext(Dispatchers.IO) {
                        commentStore.rawQuery(commentId, arrayOf("comment_id")).use { if (it.count == 0) commentStore.query(postId, arrayOf("comment_id")).close() }
                    }
                    val request = UpdateCommentAction.UpdateCommentRequest(commentId, text, false)
                    (awaitCallback { commentActions.updateComment(request, it) } as UpdateCommentAction.UpdateCommentResult).isSuccess
                }
            }
                .fold(onSuccess = { if (it) State.Saved else State.Failed(null) }, onFailure = { State.Failed(messageOf(it)) })
        }
    }

    private fun messageOf(error: Throwable) =
        if (error is ActionError) (error.error as? PostCommentAction.PostCommentFailure)?.message else error.message

    sealed class State {
        /** Being written, from [loadedText] when a comment's text was read. */
        data class Writing(val loadedText: String?) : State()
        object Saving : State()
        object Saved : State()
        data class Failed(val message: String?) : State()
    }
}
