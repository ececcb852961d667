package unread.middleware

import app.notifications.NotificationAction
import app.notifications.NotificationState
import app.notifications.NotificationTab
import app.notifications.ResultAction
import app.notifications.middleware.loadPage
import app.store.Middleware
import app.store.Store
import notification.usecase.NotificationUseCase

/**
 * Loads a page of the unread notifications when one is asked for: the first again, or the one
 * after the last loaded.
 */
class LoadMoreUnreadMiddleware(private val notificationUseCase: NotificationUseCase) : Middleware<NotificationState, NotificationAction> {
    override fun invoke(action: NotificationAction, store: Store<NotificationState, NotificationAction>, next: (NotificationAction) -> Unit) {
        next(action)
        if (action is ResultAction.LoadMore && action.tab == NotificationTab.UNREAD) {
            store.dispatch(loadPage(notificationUseCase, action, store.state.loaded.unreadCursor))
        }
    }
}
