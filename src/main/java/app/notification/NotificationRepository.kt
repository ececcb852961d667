/*
 * Stores and reads notification center data for one organization and owner pair in the app
 * database. Single writes go straight to the DAO. The two replace methods run their store helper
 * inside one transaction, so cleanup and inserts apply together. The observe methods turn a DAO
 * query into a Flow and then into LiveData, mapping the rows on taskScheduler.
 */
package app.notification

import androidx.lifecycle.LiveData
import com.calvinor.android.features.notification.model.Notification2
import com.calvinor.android.features.notification.model.OwnerNotificationData
import com.squareup.sqldelight.TransactionWithoutReturn
import app.database.queries.AppDatabase
import livedata.mapNullableToLiveData
import livedata.mapToLiveData
import livedata.toFlow
import notification.usecase.NotificationDataSource
import app.network.NetworkTaskScheduler

class NotificationRepository(
    private val database: AppDatabase,
    private val taskScheduler: NetworkTaskScheduler,
) : NotificationDataSource {
    override fun clearUnreadCount(organizationId: String, ownerId: String) {
        database.getDao().clearUnreadCount(organizationId, ownerId)
    }

    override fun replaceUnreadNotifications(
        organizationId: String,
        ownerId: String,
        notifications: List<Notification2>,
        cleanupBefore: Boolean,
    ) {
        // Running inside a transaction means an exception in any insert also rolls back the
        // cleanup.
        database.transaction {
            storeUnreadNotifications(cleanupBefore, organizationId, ownerId, notifications)
        }
    }

    override fun deleteAllNotifications(organizationId: String, ownerId: String) {
        database.getDao().deleteAllNotifications(organizationId, ownerId)
    }

    /**
     * This is the same DAO call that storeNotifications makes when clearExisting is true.
     */
    override fun deleteOwnerNotifications(organizationId: String, ownerId: String) {
        database.getDao().deleteOwnerNotifications(organizationId, ownerId)
    }

    override fun replaceNotifications(
        organizationId: String,
        ownerId: String,
        notifications: List<Notification2>,
        cleanupBefore: Boolean,
    ) {
        database.transaction {
            storeNotifications(cleanupBefore, organizationId, ownerId, notifications)
        }
    }

    override fun observeOwnerNotificationData(organizationId: String, ownerId: String): LiveData<OwnerNotificationData?> {
        return database.getDao().queryOwnerNotificationData(organizationId, ownerId)
            .toFlow()
            .mapNullableToLiveData(taskScheduler) { it.toOwnerNotificationData() }
    }

    override fun saveOwnerNotificationData(
        organizationId: String,
        ownerId: String,
        ownerNotificationData: OwnerNotificationData,
    ) {
        // toEntity receives organizationId and ownerId, which tie the saved row to this pair.
        database.getDao().insertOwnerNotificationData(ownerNotificationData.toEntity(organizationId, ownerId))
    }

    /**
     * The DAO takes the notification id first, then organization and owner, which is not the order
     * of this method's parameters.
     */
    override fun markNotificationAsRead(organizationId: String, ownerId: String, notificationId: String) {
        database.getDao().markNotificationAsRead(notificationId, organizationId, ownerId)
    }

    override fun removeNotification(organizationId: String, ownerId: String, notificationId: String) {
        database.getDao().removeNotification(notificationId, organizationId, ownerId)
    }

    override fun observeNotifications(organizationId: String, ownerId: String): LiveData<List<Notification2>> {
        return database.getDao().queryNotifications(organizationId, ownerId)
            .toFlow()
            .mapToLiveData(taskScheduler) { it.toNotification() }
    }

    /**
     * Only the notification id is stored, as an unread row for this organization and owner.
     */
    override fun addNotification(organizationId: String, ownerId: String, notification: Notification2) {
        database.getDao().insertUnread(DbNotificationCenterUnread(notification.id, organizationId, ownerId))
    }

    /**
     * Uses the same pipeline as observeNotifications, but over the unread query.
     */
    override fun observeUnreadNotifications(organizationId: String, ownerId: String): LiveData<List<Notification2>> {
        return database.getDao().queryUnreadNotifications(organizationId, ownerId)
            .toFlow()
            .mapToLiveData(taskScheduler) { it.toNotification() }
    }

    /**
     * Store the notifications in database.
     *
     * @param clearExisting True to clear existing local items before adding the new list
     * @param organizationId The organization id of the owner
     * @param ownerId The owner
     * @param notifications Notifications to store in database
     */
    private fun TransactionWithoutReturn.storeNotifications(
        clearExisting: Boolean,
        organizationId: String,
        ownerId: String,
        notifications: List<Notification2>,
    ) {
        // The receiver type lets this run only inside a transaction block, such as the one in
        // replaceNotifications, so the delete and the inserts commit together.
        if (clearExisting) {
            database.getDao().deleteOwnerNotifications(organizationId, ownerId)
        }
        // Each row keeps only the id, organization and owner. For example, an empty list with
        // clearExisting true leaves the owner with no stored notifications.
        notifications.forEach { notification ->
            database.getDao().insertNotification(DbNotificationCenterItem(notification.id, organizationId, ownerId))
        }
    }

    /**
     * Store the unread notifications in database.
     *
     * @param clearExisting True to clear existing local items before adding the new list
     * @param organizationId The organization id of the owner
     * @param ownerId The owner
     * @param notifications Notifications to store in database
     */
    private fun TransactionWithoutReturn.storeUnreadNotifications(
        clearExisting: Boolean,
        organizationId: String,
        ownerId: String,
        notifications: List<Notification2>,
    ) {
        // Cleanup uses the DAO's clearUnreadCount, the same call that clearUnreadCount on this
        // repository makes outside a transaction.
        if (clearExisting) {
            database.getDao().clearUnreadCount(organizationId, ownerId)
        }
        // Each notification becomes one unread row of the same kind addNotification writes, so
        // three notifications give three inserts.
        notifications.forEach { notification ->
            database.getDao().insertUnread(DbNotificationCenterUnread(notification.id, organizationId, ownerId))
        }
    }
}
