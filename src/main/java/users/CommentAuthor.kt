package users

/**
 * A person who can be mentioned in a post or comment: their user id and full name.
 */
data class CommentAuthor(
    val id: String,
    val name: String,
)
