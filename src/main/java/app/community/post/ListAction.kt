package app.community.post

import errors.ErrorMessage

/**
 * Uploading the video: started, finished with its id, failed, or its [Update.value] description
 * and [Update.name] set on the post's video.
 */
sealed class ListAction : SavePostAction {
    object Start : ListAction()
    data class Finish(val value: String) : ListAction()
    data class Failure(val value: ErrorMessage) : ListAction()
    data class Update(val value: String, val name: String) : ListAction()
}
