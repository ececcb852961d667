/*
 * Keeps the backend's notifications and the system tray in step. The list, mark, mark-all and
 * delete requests go through call, which turns a connection error or a refused response into
 * Failure, so the tray is changed only after the backend has accepted the request. Each backend
 * item becomes a Notification2 through toNotification. showNotificationGroup posts each group
 * under its id as the tag, and cancel removes entries by that same tag, so the ids given to the
 * mark and delete helpers must be those tags.
 */
package notification.usecase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.calvinor.android.R
import com.calvinor.android.features.notification.DeleteSystemNotificationReceiver
import com.calvinor.android.features.notification.ui.center.NotificationCenterActivity
import app.content.Image
import app.network.ApiCall
import app.network.BackendApi
import app.resources.ResourceIds2
import com.calvinor.android.features.notification.model.*
import com.calvinor.android.http.model.ApiNotification
import com.calvinor.android.http.model.ApiPushNotificationGroup
import com.calvinor.android.http.model.request.NotificationListRequest
import com.calvinor.android.http.model.request.NotificationMarkAllAsReadRequest
import com.calvinor.android.http.model.request.NotificationMarkAsReadRequest
import errors.ErrorMessage
import java.io.IOException
import java.time.Instant
import java.util.UUID

/**
 * The backend's notifications of the owner: their list, page by page, and marking them read or
 * deleting them there; and their system notifications, one per notification id: shows the one a
 * push brings, and removes those read or deleted. The backend calls block, so they run on the
 * notification store's thread.
 */
class NotificationUseCase(private val context: Context, private val backendApi: BackendApi) {

    /** A notification call the backend refused or that didn't reach it, with what to show. */
    class Failure(val error: ErrorMessage) : Exception()

    /** One page of the notifications, all or the unread ones, and the cursor of the next. */
    data class Page(val notifications: List<Notification2>, val nextCursor: String?)

    /** The page after [cursor] (the first without one). */
    fun loadNotifications(unreadOnly: Boolean, cursor: String?): Page {
        /**
         * call throws Failure on a connection error or a refused response, and a successful
         * response without a body gives an empty page with a null cursor.
         */
        val response = call(backendApi.listNotifications(NotificationListRequest(unreadOnly, cursor, PAGE_SIZE), FIELDS))
        return Page(response?.items.orEmpty().map { it.toNotification() }, response?.nextCursor)
    }

    fun markAsRead(notificationId: String) {
        call(backendApi.markNotificationRead(NotificationMarkAsReadRequest(listOf(notificationId)), FIELDS))
        // A Failure thrown by call skips this step, so the tray entry is removed only once the
        // backend has accepted the request.
        markNotificationsAsRead(listOf(notificationId))
    }

    fun markAllAsRead() {
        call(backendApi.markAllNotificationsRead(NotificationMarkAllAsReadRequest()))
        // cancelAll removes every notification this app has posted, not only the ones posted by
        // showNotificationGroup.
        notificationManager.cancelAll()
    }

    fun delete(notificationId: String) {
        // Each delete sends a newly generated random UUID along with the notification id.
        call(backendApi.deleteNotification(UUID.randomUUID().toString(), notificationId))
        deleteNotifications(listOf(notificationId))
    }

    /**
     * Runs the call on the calling thread. An IOException becomes a connection Failure, and a
     * refused response becomes a Failure that carries the backend's error message, or the generic
     * message when the backend gives none. A successful response returns its value, which may be
     * null.
     */
    private fun <T> call(call: ApiCall<T>): T? {
        val response = try {
            call.execute()
        } catch (e: IOException) {
            throw Failure(ErrorMessage.fromResource(ResourceIds2.ERROR_CONNECTION))
        }
        if (!response.isSuccessful) {
            throw Failure(response.error?.message?.let { ErrorMessage.fromMessage(it) } ?: ErrorMessage.fromResource(ResourceIds2.ERROR_GENERIC))
        }
        return response.value
    }

    /** The kind comes from the type: the enum that names it, else a request or another kind. */
    private fun ApiNotification.toNotification(): Notification2 {
        // A date that fails to parse becomes 0. For example, 2020-01-02T03:04:05Z parses to
        // 1577934245000 ms.
        val date = runCatching { Instant.parse(date).toEpochMilli() }.getOrDefault(0L)
        val avatar = Image(avatarUrl.orEmpty())
        val type = type.orEmpty()
        // named compares the type text with each constant's name exactly, case included, and
        // returns the first match or null.
        fun <E : Enum<E>> Array<E>.named() = firstOrNull { it.name == type }
        // The enums are tried in this order and the first one that has a constant of this name
        // wins, so a name found in two enums maps to the earlier one.
        ArticleNotificationType.values().named()?.let { return Notification2.ArticleNotification(id, read, date, title.orEmpty(), text, entityId, parentId, it, avatar) }
        ArticleCommentNotificationType.values().named()?.let { return Notification2.ArticleCommentNotification(id, read, date, title.orEmpty(), text, entityId, parentId, it, avatar) }
        ContentNotificationType.values().named()?.let { return Notification2.ContentNotification(id, read, date, title.orEmpty(), text, entityId, parentId, it, avatar) }
        ContentCommentNotificationType.values().named()?.let { return Notification2.ContentCommentNotification(id, read, date, title.orEmpty(), text, entityId, parentId, it, avatar) }
        EventNotificationType.values().named()?.let { return Notification2.EventNotification(id, read, date, title.orEmpty(), text, entityId, parentId, it, avatar) }
        EventCommentNotificationType.values().named()?.let { return Notification2.EventCommentNotification(id, read, date, title.orEmpty(), text, entityId, parentId, it, avatar) }
        PostNotificationType.values().named()?.let { return Notification2.PostNotification(id, read, date, title.orEmpty(), text, entityId, parentId, it, avatar) }
        PostCommentNotificationType.values().named()?.let { return Notification2.PostCommentNotification(id, read, date, title.orEmpty(), text, entityId, parentId, it, avatar) }
        // Types that no enum names are matched by text: EVENT_SUMMARY exactly, then any type that
        // starts with COMMUNITY_ and contains REQUEST, such as COMMUNITY_JOIN_REQUEST, whose flag
        // is true only when the avatar URL is non-empty. Anything else becomes OtherNotification.
        return when {
            type == "EVENT_SUMMARY" -> Notification2.EventSummaryNotification(id, read, date, title.orEmpty(), text, entityId, parentId)
            type.startsWith("COMMUNITY_") && type.contains("REQUEST") ->
                Notification2.RequestNotification(id, read, date, title.orEmpty(), text, entityId, parentId, !avatarUrl.isNullOrEmpty(), avatar)
            else -> Notification2.OtherNotification(id, read, date, title.orEmpty(), text, entityId, parentId)
        }
    }

    /**
     * Built from the context when the use case is constructed, and shared by the show and cancel
     * paths.
     */
    private val notificationManager = NotificationManagerCompat.from(context)

    /**
     * Shows the notification; tapping it opens the notification centre, swiping it away deletes it.
     */
    fun showNotificationGroup(notificationGroup: ApiPushNotificationGroup) {
        // Creating a channel that already exists updates only its name and description, so running
        // this on every show leaves the user's channel settings in place.
        notificationManager.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT,
            ),
        )
        val contentIntent = PendingIntent.getActivity(
            context,
            0,
            NotificationCenterActivity.createIntent(context, notificationGroup.id),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val deleteIntent = PendingIntent.getBroadcast(
            context,
            0,
            DeleteSystemNotificationReceiver.createDeleteIntent(context, notificationGroup.id),
            PendingIntent.FLAG_IMMUTABLE,
        )
        // The collapsed entry shows the body as its content text, the big-text style shows the
        // whole body when expanded, and auto-cancel removes the entry once it is tapped.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notifications)
            .setContentTitle(notificationGroup.title)
            .setContentText(notificationGroup.body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationGroup.body))
            .setContentIntent(contentIntent)
            .setDeleteIntent(deleteIntent)
            .setAutoCancel(true)
            .build()
        // When the user has turned off the app's notifications nothing is posted, although the
        // channel above has already been created.
        if (notificationManager.areNotificationsEnabled()) {
            // The group id is the tag and NOTIFICATION_ID is a constant, so a second push with the
            // same group id replaces the entry already shown, and cancel(tag, NOTIFICATION_ID)
            // finds that entry again.
            notificationManager.notify(notificationGroup.id, NOTIFICATION_ID, notification)
        }
    }

    fun markNotificationsAsRead(notificationIds: List<String>) {
        // This only removes tray entries and does not call the backend, and neither does
        // deleteNotifications.
        cancel(notificationIds)
    }

    fun deleteNotifications(notificationIds: List<String>) {
        cancel(notificationIds)
    }

    private fun cancel(notificationIds: List<String>) {
        // Each id is used as the tag of an entry posted by showNotificationGroup, and an id with
        // no entry shown changes nothing.
        notificationIds.forEach { notificationManager.cancel(it, NOTIFICATION_ID) }
    }

    private companion object {
        const val CHANNEL_ID = "channel_id_notifications"

        /**
         * The page size sent with every list request.
         */
        const val PAGE_SIZE = 20

        /**
         * The fields requested by the list and mark-read calls, and toNotification reads every one
         * of them.
         */
        const val FIELDS = "id,type,entityId,parentId,title,text,date,read,avatarUrl"

        /** The system notifications are told apart by their tag, the notification id. */
        const val NOTIFICATION_ID = 1
    }
}
