package app.community.post

import android.net.Uri
import errors.ErrorMessage

/**
 * Encoding the video to send: started, its [Progress.value] in percent, encoded to [Encoded.value]
 * (or [Finished.value] when it was kept as it was), or failed.
 */
sealed class UriAction : SavePostAction {
    object Idle : UriAction()
    data class Progress(val value: Int) : UriAction()
    data class Encoded(val value: Uri) : UriAction()
    data class Finished(val value: Uri) : UriAction()
    data class Failed(val value: ErrorMessage) : UriAction()
}
