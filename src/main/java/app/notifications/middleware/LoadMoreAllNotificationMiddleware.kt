package app.notifications.middleware

import app.notifications.NotificationAction
import app.notifications.NotificationState
import app.notifications.NotificationTab
import app.notifications.ResultAction
import app.store.Middleware
import app.store.Store
import notification.usecase.NotificationUseCase

/**
 * Loads a page of all notifications when one is asked for: the first again, or the one after the
 * last loaded.
 */
class LoadMoreAllNotificationMiddleware(private val notificationUseCase: NotificationUseCase) : Middleware<NotificationState, NotificationAction> {
    override fun invoke(action: NotificationAction, store: Store<NotificationState, NotificationAction>, next: (NotificationAction) -> Unit) {
        next(action)
        if (action is ResultAction.LoadMore && action.tab == NotificationTab.ALL) {
            store.dispatch(loadPage(notificationUseCase, action, store.state.loaded.allCursor))
        }
    }
}

/** The page the action asks for, as the action that tells it came or failed. */
internal fun loadPage(notificationUseCase: NotificationUseCase, action: ResultAction.LoadMore, cursor: String?): ResultAction =
    try {
        val page = notificationUseCase.loadNotifications(action.tab == NotificationTab.UNREAD, if (action.first) null else cursor)
        ResultAction.PageLoaded(action.tab, action.first, page.notifications, page.nextCursor)
    } catch (e: NotificationUseCase.Failure) {
        ResultAction.PageFailed(action.tab, action.first, e.error)
    }
