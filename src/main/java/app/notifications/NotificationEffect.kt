package app.notifications

import com.calvinor.android.features.notification.model.Notification2

/** What the notification screen is told to do once: open what a notification is about. */
sealed class NotificationEffect {
    data class Open(val notification: Notification2) : NotificationEffect()
}
