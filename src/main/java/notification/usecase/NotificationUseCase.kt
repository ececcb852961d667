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
import com.calvinor.android.http.model.ApiPushNotificationGroup

/**
 * The system notifications of the backend's notifications, one per notification id: shows the one
 * a push brings, and removes those read or deleted elsewhere.
 */
class NotificationUseCase(private val context: Context) {

    private val notificationManager = NotificationManagerCompat.from(context)

    /**
     * Shows the notification; tapping it opens the notification centre, swiping it away deletes it.
     */
    fun showNotificationGroup(notificationGroup: ApiPushNotificationGroup) {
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
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notifications)
            .setContentTitle(notificationGroup.title)
            .setContentText(notificationGroup.body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationGroup.body))
            .setContentIntent(contentIntent)
            .setDeleteIntent(deleteIntent)
            .setAutoCancel(true)
            .build()
        if (notificationManager.areNotificationsEnabled()) {
            notificationManager.notify(notificationGroup.id, NOTIFICATION_ID, notification)
        }
    }

    fun markNotificationsAsRead(notificationIds: List<String>) {
        cancel(notificationIds)
    }

    fun deleteNotifications(notificationIds: List<String>) {
        cancel(notificationIds)
    }

    private fun cancel(notificationIds: List<String>) {
        notificationIds.forEach { notificationManager.cancel(it, NOTIFICATION_ID) }
    }

    private companion object {
        const val CHANNEL_ID = "channel_id_notifications"

        /** The system notifications are told apart by their tag, the notification id. */
        const val NOTIFICATION_ID = 1
    }
}
