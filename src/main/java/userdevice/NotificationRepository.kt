package userdevice

import app.account.AccountScreen
import app.notification.NotificationCenterQueries

/**
 * The read state of the owner's notifications, as the notification center stores it: a
 * notification is unread while it has an unread marker.
 */
class NotificationRepository(
    private val queries: NotificationCenterQueries,
    private val ownerLocalDataSource: AccountScreen,
) {

    /**
     * Without an owner there are no unread markers, so every notification counts as read.
     */
    fun isRead(notificationId: String): Boolean {
        val owner = ownerLocalDataSource.state ?: return true
        return queries.queryUnreadNotifications(owner.tenant.id, owner.user.id).executeAsList()
            .none { it.notification_id == notificationId }
    }
}
