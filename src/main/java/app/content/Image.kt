package app.content

/**
 * A picture shown with a piece of content, by its web address.
 */
data class Image(val url: String)
