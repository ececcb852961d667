package app.content

/**
 * The person's answer to an event's registration.
 */
enum class AttendanceStatus {
    ATTEND,
    GOING,
    NOT_GOING,
    NOT_SURE,
}
