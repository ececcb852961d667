package media

import errors.ErrorMessage

/**
 * A video's upload: its upload [Success.uploadId] made the video [Success.videoId], or the video
 * could not be read, the backend not reached, or the upload failed.
 */
sealed class UploadResult {
    object NotAvailable : UploadResult()
    object NotConnected : UploadResult()
    data class Success(val uploadId: String, val videoId: String) : UploadResult()
    data class Failure(val value: ErrorMessage) : UploadResult()
}
