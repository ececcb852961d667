package app.notification

import com.calvinor.android.features.notification.model.Notification2
import com.calvinor.android.features.notification.model.OwnerNotificationData

// The notification center's rows and the notifications they stand for.

fun OwnerNotificationData.toEntity(organizationId: String, ownerId: String) =
    DbOwnerNotificationData(organizationId, ownerId, unreadNotificationsCount?.toString())

fun DbOwnerNotificationData.toOwnerNotificationData() = OwnerNotificationData(unreadNotificationsCount?.toIntOrNull())

/** A row keeps only the notification's id, so it comes back as a notification of no known kind. */
fun DbNotificationCenterItem.toNotification(): Notification2 =
    Notification2.OtherNotification(notification_id, isRead = false, date = 0, title = "", body = null, entityId = null, parentId = null)

fun DbNotificationCenterUnread.toNotification(): Notification2 =
    Notification2.OtherNotification(notification_id, isRead = false, date = 0, title = "", body = null, entityId = null, parentId = null)
