package savepost

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import comment.CommentUseCase
import kotlinx.coroutines.launch

/**
 * The comment editor of a post: the text of the comment being edited, and sending the comment (new,
 * an answer to [parentCommentId], or the new text of a comment) to the backend.
 */
class SavePostCommentViewModel(private val commentUseCase: CommentUseCase) : ViewModel() {

    /** The comment answered, which the screen gives from its intent; null for a comment on the post. */
    var parentCommentId: String? = null

    private val mutableState = MutableLiveData<State>(State.Writing(null))
    val state: LiveData<State> = mutableState

    /** Reads the present text of the comment [commentId] of the post, for the form to start from. */
    fun loadText(postId: String, commentId: String) {
        viewModelScope.launch {
            val text = runCatching { commentUseCase.listComments(postId) }.getOrNull()
                ?.firstOrNull { it.uid == commentId }?.content
            if (mutableState.value is State.Writing) mutableState.value = State.Writing(text)
        }
    }

    /** Sends the comment; it is saved, or refused with the backend's message. */
    fun save(postId: String, commentId: String?, text: String) {
        if (mutableState.value == State.Saving) return
        mutableState.value = State.Saving
        viewModelScope.launch {
            mutableState.value = runCatching { commentUseCase.saveComment(postId, parentCommentId, commentId, text) }
                .fold(onSuccess = { State.Saved }, onFailure = { State.Failed(it.message) })
        }
    }

    sealed class State {
        /** Being written, from [loadedText] when a comment's text was read. */
        data class Writing(val loadedText: String?) : State()
        object Saving : State()
        object Saved : State()
        data class Failed(val message: String?) : State()
    }
}
