package app.content

/**
 * The kinds of content an item of a feed or a search can be.
 */
enum class ContentKind {
    POST,
    ARTICLE,
    EVENT,
    VIDEO,
    VIDEO_PLAYLIST,
    PAGE,
    SPACE,
    LEARNING,
}
