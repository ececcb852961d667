package app.community.post

import errors.ErrorMessage

/** Where uploading the video stands. */
sealed class ListResult {
    object Idle : ListResult()
    object Loading : ListResult()
    data class Loaded(val value: String) : ListResult()
    data class Failed(val value: ErrorMessage) : ListResult()
    object Updated : ListResult()
}
