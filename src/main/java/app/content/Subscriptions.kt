package app.content

/**
 * How the person follows a space: whether they follow it, and whether they are notified of its
 * new posts.
 */
data class Subscriptions(val hasNotifications: Boolean, val isFollowing: Boolean)
