package app.content

/**
 * A file attached to a post, by its name and web address.
 */
data class File(
    val id: String,
    val name: String?,
    val url: String?,
)
