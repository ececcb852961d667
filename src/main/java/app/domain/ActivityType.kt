package app.domain

/**
 * The kind of a space's activity, as stored.
 */
enum class ActivityType {
    FEED,
    POST,
    EVENT,
    ARTICLE,
    LEARNING,
    DOCUMENT_LIBRARY,
    CALENDAR,
    DRIVE,
    HOMEPAGE,
}
