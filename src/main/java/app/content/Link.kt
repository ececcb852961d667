package app.content

/**
 * A web link attached to a post, with the preview shown for it.
 */
data class Link(
    val url: String,
    val title: String?,
    val image: Image?,
)
