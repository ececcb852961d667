package app.content

/**
 * The picture of a space: a small image or a cover across the top.
 */
sealed class Thumbnail {
    abstract val url: String

    data class Small(override val url: String) : Thumbnail()
    data class Cover(override val url: String) : Thumbnail()
}
