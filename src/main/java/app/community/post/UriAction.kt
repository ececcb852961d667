package app.community.post

import android.net.Uri
import errors.ErrorMessage

/** The video to send: cleared, found at [Found.value], picked or cropped, or failed. */
sealed class UriAction : SavePostAction {
    object Clear : UriAction()
    data class Found(val value: Uri) : UriAction()
    data class Picked(val value: Uri) : UriAction()
    data class Cropped(val value: Uri) : UriAction()
    data class Failure(val value: ErrorMessage) : UriAction()
}
