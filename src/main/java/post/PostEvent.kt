package post

/**
 * A change to a post made on one screen, posted on the app's event bus for the other screens that
 * show it.
 */
sealed class PostEvent {
    abstract val postId: String

    /** The post changed, such as its likes; a screen showing it loads it again. */
    data class Updated(override val postId: String) : PostEvent()

    /** The post was deleted; a screen listing it loads its list again. */
    data class Deleted(override val postId: String) : PostEvent()
}
