package unread.middleware

import app.notifications.NotificationAction
import app.notifications.NotificationState
import app.notifications.NotificationTab
import app.notifications.ResultAction
import app.notifications.ScreenAction
import app.store.Middleware
import app.store.Store
import notification.usecase.NotificationUseCase

/**
 * When the screen starts or asks for a refresh, loads the first page of both tabs again, so that
 * the unread list shows what was read elsewhere.
 */
class RefreshUnreadMiddleware(private val notificationUseCase: NotificationUseCase) : Middleware<NotificationState, NotificationAction> {
    override fun invoke(action: NotificationAction, store: Store<NotificationState, NotificationAction>, next: (NotificationAction) -> Unit) {
        next(action)
        if (action is ScreenAction.Init || action == ScreenAction.Refresh) {
            store.dispatch(ResultAction.LoadMore(NotificationTab.ALL, first = true))
            store.dispatch(ResultAction.LoadMore(NotificationTab.UNREAD, first = true))
        }
    }
}
