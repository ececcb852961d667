package app.content

/**
 * How the person follows a space: whether they follow it, and whether they are notified of its
 * new posts; and, where the backend counts them, the space's subscriptions and the active ones.
 */
data class Subscriptions(
    val hasNotifications: Boolean = false,
    val isFollowing: Boolean = false,
    val totalCount: Int? = null,
    val activeCount: Int? = null,
)
