package notification.usecase

import com.calvinor.android.features.notification.model.OwnerNotificationData

/**
 * The notification centre's stored read state: the unread markers and the unread count of each
 * user of each site, kept by the device's notification store.
 */
class NotificationCenterLocalDataSource(
    private val dataSource: NotificationDataSource,
) {

    fun markRead(userId: String, siteId: String, notificationId: String) {
        dataSource.markNotificationAsRead(siteId, userId, notificationId)
    }

    fun setUnreadCount(userId: String, siteId: String, count: Int) {
        dataSource.saveOwnerNotificationData(siteId, userId, OwnerNotificationData(count))
    }
}
