package app.postaction

import errors.ErrorMessage

/**
 * How deleting the post goes: asked, done (the post is gone), or refused with its message.
 */
sealed class PostDeleteState : Action {
    data object Started : PostDeleteState()
    data object Succeeded : PostDeleteState()
    data class Failed(val error: ErrorMessage) : PostDeleteState()
}
