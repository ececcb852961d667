package analytics

/**
 * The kinds of tracking event. VIEW events are meant for the internal analytics only.
 */
enum class EventType {
    SCREEN_VIEW,
    USER_ACTION,
    VIEW,
}
