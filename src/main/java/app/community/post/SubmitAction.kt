package app.community.post

import errors.ErrorMessage
import videosession.Session

/**
 * The video's part of publishing: the post published with its video (which then waits for the
 * upload), the upload session made ([Success.value]), or making it failed.
 */
sealed class SubmitAction : SavePostAction {
    object Publish : SubmitAction()
    data class Success(val value: Session) : SubmitAction()
    data class Failure(val value: ErrorMessage) : SubmitAction()
}
