package notification.usecase

/**
 * Removes the system notifications of the notifications read elsewhere.
 */
class SystemNotificationUseCase(
    private val notificationUseCase: NotificationUseCase,
) {

    fun dismiss(notificationId: String) {
        notificationUseCase.markNotificationsAsRead(listOf(notificationId))
    }

    /** Removes the system notification shown under the entity's id. */
    fun dismissForEntity(entityId: String) {
        notificationUseCase.markNotificationsAsRead(listOf(entityId))
    }
}
