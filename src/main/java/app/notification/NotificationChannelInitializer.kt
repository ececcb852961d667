/*
 * Exposes NotificationChannelManager through NotificationChannelUseCase: creating channels starts
 * the manager and deleting them stops it, with no other state kept here.
 */
package app.notification

import app.chat.NotificationChannelManager
import notification.usecase.NotificationChannelUseCase

class NotificationChannelInitializer(private val notificationChannelManager: NotificationChannelManager) : NotificationChannelUseCase {

    override fun createChannels() {
        notificationChannelManager.start()
    }

    override fun deleteChannels() {
        notificationChannelManager.stop()
    }
}
