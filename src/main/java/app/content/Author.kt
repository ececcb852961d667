package app.content

/**
 * Who a notification, story or comment comes from: an id and, when known, a name and picture.
 */
data class Author(
    val id: String,
    val name: String?,
    val imageUrl: String? = null,
)
