package app.upload

import errors.ErrorMessage

/**
 * The answer to asking where a file may be uploaded.
 */
sealed class UploadResult {
    data class Success(val data: UploadInfo) : UploadResult()

    data class Failure(val error: ErrorMessage) : UploadResult()
}
