package app.postaction

import app.commentlist.CommentList
import errors.ErrorMessage

/** How loading the post's comments goes: started, done with the comments, failed, or dropped for a newer load. */
sealed class LoadAction : Action {
    data object Loading : LoadAction()
    data class Loaded(val value: CommentList) : LoadAction()
    data class Failed(val error: ErrorMessage) : LoadAction()
    data object Cleared : LoadAction()
}
