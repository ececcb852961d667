package app.notifications

/** The tabs of the notification list: all notifications, or the unread ones. */
enum class NotificationTab {
    ALL,
    UNREAD,
}
