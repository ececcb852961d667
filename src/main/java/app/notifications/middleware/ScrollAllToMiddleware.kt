package app.notifications.middleware

import app.notifications.NotificationAction
import app.notifications.NotificationState
import app.notifications.NotificationTab
import app.notifications.ResultAction
import app.store.Middleware
import app.store.Store
import notification.usecase.NotificationUseCase

/**
 * Once a page of all notifications holds the one the screen was opened for, brings it into view.
 */
class ScrollAllToMiddleware(notificationUseCase: NotificationUseCase) : ScrollToMiddleware(NotificationTab.ALL)

/** Once a page of [tab] holds the notification the screen was opened for, brings it into view. */
open class ScrollToMiddleware(private val tab: NotificationTab) : Middleware<NotificationState, NotificationAction> {
    override fun invoke(action: NotificationAction, store: Store<NotificationState, NotificationAction>, next: (NotificationAction) -> Unit) {
        next(action)
        val target = store.state.lastSeenNotificationId
        if (action is ResultAction.PageLoaded && action.tab == tab && target != null &&
            action.notifications.any { it.id == target }
        ) {
            store.dispatch(ResultAction.ScrollTo(tab, target))
        }
    }
}
