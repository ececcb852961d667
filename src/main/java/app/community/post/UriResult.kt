package app.community.post

import android.net.Uri
import errors.ErrorMessage

/** Where the video to send stands, up to its encoding. */
sealed class UriResult {
    object Idle : UriResult()
    object Empty : UriResult()
    data class Found(val value: Uri) : UriResult()
    object Picked : UriResult()
    object Cropped : UriResult()
    data class Failed(val value: ErrorMessage) : UriResult()
}
