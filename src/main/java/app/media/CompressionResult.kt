package app.media

import android.net.Uri
import errors.ErrorMessage

/** A compressed video: its copy at [Success.uri], or why it failed. */
sealed class CompressionResult {
    data class Success(val uri: Uri) : CompressionResult()
    data class Failure(val error: ErrorMessage) : CompressionResult()
}
