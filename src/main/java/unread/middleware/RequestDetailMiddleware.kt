package unread.middleware

import app.notifications.NotificationAction
import app.notifications.NotificationEffect
import app.notifications.NotificationState
import app.notifications.ResultAction
import app.notifications.ScreenAction
import app.store.Middleware
import app.store.Store
import notification.usecase.NotificationUseCase

/**
 * A tapped notification: the screen is told to open what it is about, and an unread one is marked
 * read.
 */
class RequestDetailMiddleware(private val notificationUseCase: NotificationUseCase) : Middleware<NotificationState, NotificationAction> {
    override fun invoke(action: NotificationAction, store: Store<NotificationState, NotificationAction>, next: (NotificationAction) -> Unit) {
        next(action)
        if (action is ScreenAction.Open) {
            store.dispatch(ResultAction.DetailsLoaded(action.notification))
            store.sendEffect(NotificationEffect.Open(action.notification))
            if (!action.notification.isRead) store.dispatch(ScreenAction.MarkAsRead(action.notification.id))
        }
    }
}
