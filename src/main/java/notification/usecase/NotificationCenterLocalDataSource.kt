package notification.usecase

import app.notification.DbOwnerNotificationData
import app.notification.NotificationCenterQueries

/**
 * The notification centre's stored read state: the unread markers and the unread count of each
 * user of each site.
 */
class NotificationCenterLocalDataSource(
    private val queries: NotificationCenterQueries,
) {

    fun markRead(userId: String, siteId: String, notificationId: String) {
        queries.markNotificationAsRead(notificationId, siteId, userId)
    }

    fun setUnreadCount(userId: String, siteId: String, count: Int) {
        queries.insertOwnerNotificationData(DbOwnerNotificationData(siteId, userId, count.toString()))
    }
}
