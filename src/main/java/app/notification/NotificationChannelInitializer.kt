package app.notification

import channels.NotificationChannelManager
import notification.usecase.NotificationChannelUseCase

/**
 * Passes both calls straight to NotificationChannelManager.
 */
class NotificationChannelInitializer(private val notificationChannelManager: NotificationChannelManager) : NotificationChannelUseCase {

    override fun createChannels() {
        notificationChannelManager.createChannels()
    }

    override fun deleteChannels() {
        notificationChannelManager.deleteChannels()
    }
}
