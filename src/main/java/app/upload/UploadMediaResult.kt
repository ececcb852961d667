package app.upload

import errors.ErrorMessage

/**
 * The outcome of sending a file: the path naming the media it became, or why it was not sent.
 */
sealed class UploadMediaResult {
    data class Success(val mediaId: String) : UploadMediaResult()

    data class Failure(val error: ErrorMessage) : UploadMediaResult()
}
