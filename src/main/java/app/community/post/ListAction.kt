package app.community.post

import errors.ErrorMessage

/**
 * Uploading the video: started, its [Progress.percent], ready (the upload [Ready.id] made the video
 * [Ready.videoId]), failed, or its [Update.value] description and [Update.name] set on the post's
 * video.
 */
sealed class ListAction : SavePostAction {
    object Loading : ListAction()
    data class Progress(val percent: Int) : ListAction()
    data class Ready(val id: String, val videoId: String) : ListAction()
    data class Failed(val value: ErrorMessage) : ListAction()
    data class Update(val value: String, val name: String) : ListAction()
}
