package app.query

/**
 * The content types a query names, as the backend spells them; a space is a COMMUNITY.
 */
enum class ContentType {
    POST,
    ARTICLE,
    EVENT,
    VIDEO,
    VIDEO_PLAYLIST,
    PAGE,
    COMMUNITY,
    LEARNING,
}
