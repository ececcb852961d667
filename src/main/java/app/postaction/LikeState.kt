package app.postaction

/**
 * The like state a post is asked to move to.
 */
enum class LikeState {
    LIKE,
    UNLIKE,
}
