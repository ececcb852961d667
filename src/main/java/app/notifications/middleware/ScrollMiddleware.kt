package app.notifications.middleware

import app.notifications.NotificationAction
import app.notifications.NotificationState
import app.notifications.NotificationTab
import app.notifications.ResultAction
import app.notifications.ScreenAction
import app.store.Middleware
import app.store.Store
import notification.usecase.NotificationUseCase
import redux.LoadState

/**
 * Asks for the next page of the tab shown when the list is scrolled near its end, if it has one
 * and isn't loading it already.
 */
class ScrollMiddleware(private val notificationUseCase: NotificationUseCase) : Middleware<NotificationState, NotificationAction> {
    override fun invoke(action: NotificationAction, store: Store<NotificationState, NotificationAction>, next: (NotificationAction) -> Unit) {
        next(action)
        if (action !is ScreenAction.Scrolled) return
        val state = store.state
        val tab = state.selectedTab
        val cursor = if (tab == NotificationTab.ALL) state.loaded.allCursor else state.loaded.unreadCursor
        val loading = (if (tab == NotificationTab.ALL) state.allNotificationsPeriod else state.unreadNotificationsPeriod) == LoadState.Loading
        if (cursor != null && !loading && action.lastVisiblePosition >= state.shown.size - LOAD_AHEAD) {
            store.dispatch(ResultAction.LoadMore(tab, first = false))
        }
    }

    private companion object {
        /** How many rows before the end the next page is asked for. */
        const val LOAD_AHEAD = 5
    }
}
