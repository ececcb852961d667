package app.domain

/**
 * The kind of blocks stored for a space's feed.
 */
enum class ContentType {
    FEED,
    POST,
    EVENT,
    ARTICLE,
    /** The posts pinned to the top of a space. */
    PINNED_POST,
}
