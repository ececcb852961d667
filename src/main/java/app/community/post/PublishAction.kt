package app.community.post

/** How publishing ended: the post saved, or failed with [Failed.error] (a blocking failure waits to be dismissed). */
sealed class PublishAction : SavePostAction {
    object Published : PublishAction()
    data class Failed(val error: Throwable, val isBlocking: Boolean) : PublishAction()
}
