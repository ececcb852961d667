/*
 * Registers the chat notification channel with high importance when started and deletes it when
 * stopped, through the module's channel manager. Both steps use the same fixed channel ID. The
 * user-visible name comes from a string resource.
 */
package app.chat

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import app.notification.ModuleNotificationChannelManager
import app.resources.ResourceIds2
import app.screen.contract.SimpleActions

class NotificationChannelManager(
    private val context: Context,
    private val notificationManager: ModuleNotificationChannelManager
) : SimpleActions {

    override fun start() {
        val channel = createNotificationChannel()
        notificationManager.createChannel(channel)
    }

    override fun stop() {
        // This ID must stay identical to the one in createNotificationChannel, or stop will not
        // target the channel that start created.
        notificationManager.deleteChannel("channel_id_chat")
    }

    private fun createNotificationChannel(): NotificationChannel {
        return NotificationChannel(
            /* id = */ "channel_id_chat",
            /* name = */ context.getString(ResourceIds2.chatNotificationChannelName),
            /* importance = */ NotificationManager.IMPORTANCE_HIGH
        )
    }
}
