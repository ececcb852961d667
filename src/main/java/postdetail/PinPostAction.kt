package postdetail

import app.postaction.Action
import errors.ErrorMessage

/** How pinning or unpinning the post [postId] goes: asked, done, or refused with its message. */
sealed class PinPostAction : Action {
    abstract val postId: String

    data class PinPostStarted(override val postId: String) : PinPostAction()
    data class PinPostSucceeded(override val postId: String) : PinPostAction()
    data class PinPostFailed(override val postId: String, val error: ErrorMessage) : PinPostAction()
}
