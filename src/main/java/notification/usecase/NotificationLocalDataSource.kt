package notification.usecase

import com.calvinor.android.features.notification.model.Notification2
import java.util.concurrent.ConcurrentHashMap

/**
 * The notifications last loaded for each user of each site, kept for the life of the app. (The
 * notification list keeps the pages it loads in its own store; EntityNotificationUseCase fills this.)
 */
class NotificationLocalDataSource {

    private val notifications = ConcurrentHashMap<Pair<String, String>, List<Notification2>>()

    fun getNotifications(userId: String, siteId: String): List<Notification2> =
        notifications[userId to siteId].orEmpty()

    fun getNotification(userId: String, siteId: String, notificationId: String): Notification2? =
        getNotifications(userId, siteId).firstOrNull { it.id == notificationId }

    fun setNotifications(userId: String, siteId: String, list: List<Notification2>) {
        notifications[userId to siteId] = list
    }

    /** Replaces the cached notification of the same id; one not cached is not added. */
    fun updateNotification(userId: String, siteId: String, notification: Notification2) {
        notifications.computeIfPresent(userId to siteId) { _, cached ->
            cached.map { if (it.id == notification.id) notification else it }
        }
    }
}
