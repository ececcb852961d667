package app.community.post

import errors.ErrorMessage

/** Where the video's part of publishing stands: its upload session made (Done), the post waiting for its upload (Loading), or failed. */
sealed class SubmitResult {
    object Idle : SubmitResult()
    object Loading : SubmitResult()
    object Done : SubmitResult()
    data class Failed(val value: ErrorMessage) : SubmitResult()
}
