package notification.usecase

/**
 * Creates and deletes the app's notification channels.
 */
interface NotificationChannelUseCase {
    fun createChannels()

    fun deleteChannels()
}
