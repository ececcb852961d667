/*
 * Turns a mark-read request for one notification or all of them into a backend call, dispatching
 * Loading first, then Updated, or Failed with the use case's error.
 */
package app.notifications.middleware

import app.notifications.NotificationAction
import app.notifications.NotificationState
import app.notifications.OperationResult
import app.notifications.ResultAction
import app.notifications.ScreenAction
import app.store.Middleware
import app.store.Store
import notification.usecase.NotificationUseCase

/**
 * Marks one notification, or all of them, read on the backend, and tells whether it took it.
 */
class MarkAsReadMiddleware(private val notificationUseCase: NotificationUseCase) : Middleware<NotificationState, NotificationAction> {
    override fun invoke(action: NotificationAction, store: Store<NotificationState, NotificationAction>, next: (NotificationAction) -> Unit) {
        // Reducers see the request first, so the notification is marked loading before the backend
        // call starts.
        next(action)
        // The call waits in a lambda so runUpdate can dispatch Loading before running it.
        val update: () -> ResultAction.Updated = when (action) {
            is ScreenAction.MarkAsRead -> {
                { notificationUseCase.markAsRead(action.notificationId); ResultAction.Updated(readIds = setOf(action.notificationId)) }
            }
            ScreenAction.MarkAllAsRead -> {
                { notificationUseCase.markAllAsRead(); ResultAction.Updated(allRead = true) }
            }
            else -> return
        }
        runUpdate(store, update)
    }
}

/** Tells the update is running, then what came of it. */
internal fun runUpdate(store: Store<NotificationState, NotificationAction>, update: () -> ResultAction.Updated) {
    store.dispatch(OperationResult.Loading)
    store.dispatch(
        try {
            update()
        } catch (e: NotificationUseCase.Failure) {
            // Only NotificationUseCase.Failure becomes Failed; any other exception leaves
            // runUpdate with nothing dispatched after Loading.
            OperationResult.Failed(e.error)
        },
    )
}
