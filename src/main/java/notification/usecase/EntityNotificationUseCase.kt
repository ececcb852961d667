/*
 * Runs one job on the use-case handler: execute wraps the request in LoadAndMark, whose
 * executeUseCase first refreshes the stored unread notifications and then builds a mark-read use
 * case through markRead and runs it. The load and the marking share a single thread, and the
 * marking runs after the load has finished or failed.
 */
package notification.usecase

import app.account.AccountScreen
import errors.ErrorMessage
import usecase.UseCase
import usecase.UseCaseHandler

/**
 * Marks the notifications of an opened entity read: loads the owner's unread notifications into
 * the local cache and the device's unread markers ([notificationDataSource]), then runs
 * [MarkEntityNotificationsReadUseCase] on them, both on the handler's thread; a failed load leaves
 * both as they were.
 */
class EntityNotificationUseCase(
    private val handler: UseCaseHandler,
    private val ownerLocalDataSource: AccountScreen,
    private val notificationUseCase: NotificationUseCase,
    private val localDataSource: NotificationLocalDataSource,
    private val notificationDataSource: NotificationDataSource,
    private val markRead: (MarkEntityNotificationsReadUseCase.RequestValues) -> MarkEntityNotificationsReadUseCase,
) {

    fun execute(
        request: MarkEntityNotificationsReadUseCase.RequestValues,
        callback: UseCase.Callback<MarkEntityNotificationsReadUseCase.EmptyResponse, ErrorMessage>?,
    ) {
        // When no callback is given, an empty one that ignores both success and error is passed
        // instead, so the handler is never given null.
        handler.execute(LoadAndMark(request), callback ?: object : UseCase.Callback<MarkEntityNotificationsReadUseCase.EmptyResponse, ErrorMessage> {
            override fun onSuccess(response: MarkEntityNotificationsReadUseCase.EmptyResponse) = Unit

            override fun onError(error: ErrorMessage) = Unit
        })
    }

    private inner class LoadAndMark(request: MarkEntityNotificationsReadUseCase.RequestValues) :
        UseCase<MarkEntityNotificationsReadUseCase.RequestValues, MarkEntityNotificationsReadUseCase.EmptyResponse>(request) {
        override fun executeUseCase(requestValues: MarkEntityNotificationsReadUseCase.RequestValues) {
            // Without an owner in state nothing is loaded, but the marking below still runs.
            ownerLocalDataSource.state?.let { owner ->
                try {
                    // Only the first page of unread notifications is fetched (null cursor), and
                    // later pages are not loaded.
                    val page = notificationUseCase.loadNotifications(unreadOnly = true, cursor = null)
                    // The argument order differs: the local cache takes the user and then the
                    // tenant, while the data source takes the tenant and then the user.
                    localDataSource.setNotifications(owner.user.id, owner.tenant.id, page.notifications)
                    notificationDataSource.replaceUnreadNotifications(owner.tenant.id, owner.user.id, page.notifications, cleanupBefore = true)
                } catch (e: NotificationUseCase.Failure) {
                }
            }
            // A new mark-read use case is built for each run and given this use case's callback,
            // so its result is reported there.
            markRead(requestValues).also { it.callback = callback }.run()
        }
    }
}
