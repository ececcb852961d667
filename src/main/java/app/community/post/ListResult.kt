package app.community.post

import errors.ErrorMessage

/** Where uploading the video stands; [Loaded.value] is the uploaded video's id. */
sealed class ListResult {
    object Idle : ListResult()
    object Loading : ListResult()
    data class Progress(val percent: Int) : ListResult()
    data class Loaded(val value: String) : ListResult()
    data class Failed(val value: ErrorMessage) : ListResult()
    object Updated : ListResult()
}
