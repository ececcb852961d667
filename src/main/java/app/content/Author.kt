package app.content

/**
 * Who a notification or story comes from: an id and, when known, a name.
 */
data class Author(
    val id: String,
    val name: String?,
)
