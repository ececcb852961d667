package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager

/**
 * The system's notification channels, as the app's channel managers create and delete them.
 */
class ModuleNotificationChannelManager(private val notificationManager: NotificationManager) {

    fun createChannel(channel: NotificationChannel) {
        notificationManager.createNotificationChannel(channel)
    }

    fun deleteChannel(channelId: String) {
        notificationManager.deleteNotificationChannel(channelId)
    }
}
