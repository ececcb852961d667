/*
 * Passes each action on, then answers a Delete screen action by running the use case's delete for
 * that notification id inside runUpdate.
 */
package unread.middleware

import app.notifications.NotificationAction
import app.notifications.NotificationState
import app.notifications.ResultAction
import app.notifications.ScreenAction
import app.notifications.middleware.runUpdate
import app.store.Middleware
import app.store.Store
import notification.usecase.NotificationUseCase

/**
 * Deletes a notification on the backend, and tells whether it took it.
 */
class RequestUpdateMiddleware(private val notificationUseCase: NotificationUseCase) : Middleware<NotificationState, NotificationAction> {
    override fun invoke(action: NotificationAction, store: Store<NotificationState, NotificationAction>, next: (NotificationAction) -> Unit) {
        // Reducers see the Delete before the deletion starts.
        next(action)
        if (action is ScreenAction.Delete) {
            runUpdate(store) {
                notificationUseCase.delete(action.notificationId)
                // The block's result names only this one id as deleted.
                ResultAction.Updated(deletedIds = setOf(action.notificationId))
            }
        }
    }
}
