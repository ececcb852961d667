package app.notifications

/**
 * What the notifications screen is told to show.
 */
interface NotificationAction
