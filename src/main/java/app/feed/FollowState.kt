package app.feed

/**
 * How the person follows a community: not at all, or with or without notifications of new posts.
 */
enum class FollowState {
    NOT_FOLLOWED,
    FOLLOWED,
    FOLLOWED_WITH_NOTIFICATIONS,
}
