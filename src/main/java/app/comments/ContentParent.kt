package app.comments

/**
 * What a comment is written on, by its id: a post, or another content item.
 */
sealed class ContentParent {
    abstract val id: String

    data class PostId(override val id: String) : ContentParent()

    data class Unknown(override val id: String) : ContentParent()
}
