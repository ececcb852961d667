package app.notifications

/**
 * What the notification screen's store is told: by the screen, and by its middlewares with what
 * they did.
 */
interface NotificationAction
