package app.content

/**
 * A person named in a post's text, with the name shown for them.
 */
data class Mention(
    val userId: UserId,
    val name: String,
)
