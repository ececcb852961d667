/*
 * Declares the device's store of notifications, keyed in every method by organisation id first and
 * owner id second. Callers write whole lists, single items, read markers and the owner's
 * notification data, and observe them through LiveData.
 */
package notification.usecase

import androidx.lifecycle.LiveData
import com.calvinor.android.features.notification.model.Notification2
import com.calvinor.android.features.notification.model.OwnerNotificationData

/**
 * The notifications stored on the device for each owner of each organisation: their items, their
 * unread markers and the owner's unread count.
 */
interface NotificationDataSource {
    fun clearUnreadCount(organizationId: String, ownerId: String)

    /**
     * EntityNotificationUseCase passes cleanupBefore as true when it replaces the unread list with
     * a newly loaded page.
     */
    fun replaceUnreadNotifications(organizationId: String, ownerId: String, notifications: List<Notification2>, cleanupBefore: Boolean)

    fun deleteAllNotifications(organizationId: String, ownerId: String)

    fun deleteOwnerNotifications(organizationId: String, ownerId: String)

    fun replaceNotifications(organizationId: String, ownerId: String, notifications: List<Notification2>, cleanupBefore: Boolean)

    fun observeOwnerNotificationData(organizationId: String, ownerId: String): LiveData<OwnerNotificationData?>

    /**
     * NotificationCenterLocalDataSource stores unread counts here, passing its site id as the
     * organisation and its user id as the owner.
     */
    fun saveOwnerNotificationData(organizationId: String, ownerId: String, ownerNotificationData: OwnerNotificationData)

    /**
     * NotificationCenterLocalDataSource marks an item read through this method, with the same
     * site-as-organisation and user-as-owner order.
     */
    fun markNotificationAsRead(organizationId: String, ownerId: String, notificationId: String)

    fun removeNotification(organizationId: String, ownerId: String, notificationId: String)

    fun observeNotifications(organizationId: String, ownerId: String): LiveData<List<Notification2>>

    fun addNotification(organizationId: String, ownerId: String, notification: Notification2)

    fun observeUnreadNotifications(organizationId: String, ownerId: String): LiveData<List<Notification2>>
}
