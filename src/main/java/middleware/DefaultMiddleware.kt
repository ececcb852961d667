package middleware

import app.notifications.NotificationAction
import app.notifications.NotificationState
import app.store.Middleware
import app.store.Store
import timber.log.Timber

/**
 * First in the notification store's chain: logs each action and passes it on.
 */
class DefaultMiddleware : Middleware<NotificationState, NotificationAction> {
    override fun invoke(action: NotificationAction, store: Store<NotificationState, NotificationAction>, next: (NotificationAction) -> Unit) {
        Timber.d("Notifications: %s", action)
        next(action)
    }
}
