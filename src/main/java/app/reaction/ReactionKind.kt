package app.reaction

/**
 * The kinds of reaction a person can leave on a post or comment.
 */
enum class ReactionKind {
    CRY,
    EMBARRASSED,
    JOY,
    SURPRISED,
    HEART,
    THUMBS_UP,
}
