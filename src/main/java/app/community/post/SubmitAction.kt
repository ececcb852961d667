package app.community.post

import errors.ErrorMessage
import videosession.Session

/** Creating the video's upload session: started, made (its [Success.value]), or failed. */
sealed class SubmitAction : SavePostAction {
    object Start : SubmitAction()
    data class Success(val value: Session) : SubmitAction()
    data class Failure(val value: ErrorMessage) : SubmitAction()
}
