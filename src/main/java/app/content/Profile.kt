package app.content

/**
 * A person or site as other content shows it: its id, its name and its avatar, if any.
 */
data class Profile(
    val userId: UserId,
    val name: String?,
    val avatar: Avatar?,
)
