package notification.usecase

/**
 * Registers the device's push token with the chat, so that the owner gets chat notifications.
 */
interface ChatService {
    fun onNewToken(newToken: String)
}
