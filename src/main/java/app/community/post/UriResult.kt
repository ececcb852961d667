package app.community.post

import errors.ErrorMessage

/**
 * Where encoding the video stands: none, reset, running, encoded (or [Cropped], kept as it was),
 * or failed.
 */
sealed class UriResult {
    object Idle : UriResult()
    object Empty : UriResult()
    object Loading : UriResult()
    object Encoding : UriResult()
    object Cropped : UriResult()
    data class Failed(val value: ErrorMessage) : UriResult()
}
