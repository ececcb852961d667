package app.community.post

import errors.ErrorMessage

/** Where creating the video's upload session stands. */
sealed class SubmitResult {
    object Idle : SubmitResult()
    object Loading : SubmitResult()
    object Done : SubmitResult()
    data class Failed(val value: ErrorMessage) : SubmitResult()
}
