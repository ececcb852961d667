package app.remote

/**
 * Why the backend sent a notification.
 */
enum class NotificationType {
    NEW_SHARE,
    NEW_PUBLICATION,
    NEW_FOLLOW,
    NEW_ATTENDEE,
    NEW_COMMENT,
    NEW_ENROLLMENT,
    UNKNOWN,
}
