package app.postaction

import errors.ErrorMessage

/** How a like or a reaction on the comment [commentId] goes: sent, done, or failed with its message. */
sealed class CommentRequestAction : Action {
    abstract val commentId: String

    data class Requested(override val commentId: String) : CommentRequestAction()
    data class Succeeded(override val commentId: String) : CommentRequestAction()
    data class Failed(override val commentId: String, val error: ErrorMessage) : CommentRequestAction()
}
