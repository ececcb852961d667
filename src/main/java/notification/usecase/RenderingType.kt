package notification.usecase

import app.account.AccountScreen

/**
 * Brings the stored unread count of the owner's notifications up to date with the backend's.
 */
class RenderingType(
    private val ownerLocalDataSource: AccountScreen,
    private val remoteDataSource: NotificationRemoteDataSource,
    private val notificationCenterLocalDataSource: NotificationCenterLocalDataSource,
) {

    // Without an owner, or without an answer from the backend, the stored count stays.
    fun render() {
        val ownerConfig = ownerLocalDataSource.state ?: return
        val count = remoteDataSource.countUnread() ?: return
        notificationCenterLocalDataSource.setUnreadCount(ownerConfig.user.id, ownerConfig.tenant.id, count)
    }
}
