package app.notifications.reducer

import app.notifications.ListState
import app.notifications.LoadStatus
import app.notifications.NotificationAction
import app.notifications.NotificationOperationState
import app.notifications.NotificationState
import app.notifications.NotificationTab
import app.notifications.OperationResult
import app.notifications.OperationState
import app.notifications.ResultAction
import app.notifications.ScreenAction
import com.calvinor.android.features.notification.model.Notification2
import redux.LoadState
import store.Reducer

// The reducers of the notification store, in the order it runs them.

fun initFiltersReducer(): Reducer<NotificationState, NotificationAction> = { state, action ->
    if (action is ScreenAction.Init) state.copy(filterState = action.filter) else state
}

fun initLastSeenNotificationIdReducer(): Reducer<NotificationState, NotificationAction> = { state, action ->
    if (action is ScreenAction.Init) state.copy(lastSeenNotificationId = action.lastSeenNotificationId) else state
}

fun selectAllTabReducer(): Reducer<NotificationState, NotificationAction> = selectTabReducer(NotificationTab.ALL)

fun selectUnreadTabReducer(): Reducer<NotificationState, NotificationAction> = selectTabReducer(NotificationTab.UNREAD)

private fun selectTabReducer(tab: NotificationTab): Reducer<NotificationState, NotificationAction> = { state, action ->
    if (action is ScreenAction.SelectTab && action.tab == tab) state.copy(selectedTab = tab) else state
}

/** The first page of all notifications, asked for again or come: it replaces the list. */
fun loadAllMoreFirstInSessionReducer(): Reducer<NotificationState, NotificationAction> =
    pageReducer(NotificationTab.ALL, first = true, { copy(allPeriod = it) }) { page, cursor -> copy(all = page, allCursor = cursor) }

/** A next page of all notifications, asked for or come: it goes after the list. */
fun loadAllMoreReducer(): Reducer<NotificationState, NotificationAction> =
    pageReducer(NotificationTab.ALL, first = false, { copy(allNotificationsPeriod = it) }) { page, cursor ->
        copy(all = all + page, allCursor = cursor)
    }

/** The first page of the unread notifications, asked for again or come: it replaces the list. */
fun loadUnreadMoreFirstInSessionReducer(): Reducer<NotificationState, NotificationAction> =
    pageReducer(NotificationTab.UNREAD, first = true, { copy(unreadPeriod = it) }) { page, cursor ->
        copy(unread = page, unreadCursor = cursor)
    }

/** A next page of the unread notifications, asked for or come: it goes after the list. */
fun loadUnreadMoreReducer(): Reducer<NotificationState, NotificationAction> =
    pageReducer(NotificationTab.UNREAD, first = false, { copy(unreadNotificationsPeriod = it) }) { page, cursor ->
        copy(unread = unread + page, unreadCursor = cursor)
    }

/**
 * A page of [tab] (its first page when [first]) asked for, come or failed: [withPeriod] sets how
 * it loads, [withPage] puts what came in the list. An empty first page shows as empty.
 */
private fun pageReducer(
    tab: NotificationTab,
    first: Boolean,
    withPeriod: NotificationState.(LoadState) -> NotificationState,
    withPage: ListState.Loaded.(List<Notification2>, String?) -> ListState.Loaded,
): Reducer<NotificationState, NotificationAction> = { state, action ->
    when {
        action is ResultAction.LoadMore && action.tab == tab && action.first == first ->
            state.withPeriod(LoadState.Loading).copy(loadStatus = if (first) LoadStatus.REFRESHING else LoadStatus.LOADING_MORE)
        action is ResultAction.PageLoaded && action.tab == tab && action.first == first ->
            state.withPeriod(if (first && action.notifications.isEmpty()) LoadState.Empty else LoadState.Success).copy(
                listState = state.loaded.withPage(action.notifications, action.nextCursor),
                loadStatus = LoadStatus.NONE,
            )
        action is ResultAction.PageFailed && action.tab == tab && action.first == first ->
            state.withPeriod(LoadState.Error(action.message)).copy(loadStatus = LoadStatus.NONE)
        else -> state
    }
}

fun requestAllScrollReducer(): Reducer<NotificationState, NotificationAction> = scrollReducer(NotificationTab.ALL)

fun requestUnreadScrollReducer(): Reducer<NotificationState, NotificationAction> = scrollReducer(NotificationTab.UNREAD)

private fun scrollReducer(tab: NotificationTab): Reducer<NotificationState, NotificationAction> = { state, action ->
    if (action is ResultAction.ScrollTo && action.tab == tab && state.selectedTab == tab) {
        state.copy(listState = state.loaded.copy(scrollTo = action.notificationId))
    } else {
        state
    }
}

/**
 * The lists show once a first page has come; if the first page of all notifications fails before
 * any came, the error shows instead.
 */
fun showNotificationsReducer(): Reducer<NotificationState, NotificationAction> = { state, action ->
    when {
        action is ResultAction.PageFailed && action.first && action.tab == NotificationTab.ALL && state.listState !is ListState.Loaded ->
            state.copy(listState = ListState.Error(action.message))
        action is ResultAction.LoadMore && action.first && state.listState is ListState.Error -> state.copy(listState = ListState.Loading)
        else -> state
    }
}

fun notificationDetailsLoadedReducer(): Reducer<NotificationState, NotificationAction> = { state, action ->
    if (action is ResultAction.DetailsLoaded) {
        state.copy(requestedDetails = state.requestedDetails + (action.notification.id to action.notification))
    } else {
        state
    }
}

/** An update asked for: the notification it is about, then the whole update, is loading. */
fun notificationUpdateLoadingReducer(): Reducer<NotificationState, NotificationAction> = { state, action ->
    val id = when (action) {
        is ScreenAction.MarkAsRead -> action.notificationId
        is ScreenAction.Delete -> action.notificationId
        else -> null
    }
    when {
        id != null -> state.copy(operationStates = state.operationStates + (id to NotificationOperationState(id, OperationState.Loading)))
        action == OperationResult.Loading -> state.copy(requestUpdate = OperationState.Loading)
        else -> state
    }
}

/**
 * The backend took the update: a notification read shows read in all and leaves the unread list
 * (all of them, when all were read); a deleted one leaves both.
 */
fun notificationUpdateLoadedReducer(): Reducer<NotificationState, NotificationAction> = { state, action ->
    if (action is ResultAction.Updated) {
        val loaded = state.loaded
        val isRead = { n: Notification2 -> action.allRead || n.id in action.readIds }
        val kept = { n: Notification2 -> n.id !in action.deletedIds }
        val done = (action.readIds + action.deletedIds).associateWith { NotificationOperationState(it, OperationState.Success) }
        state.copy(
            listState = if (state.listState is ListState.Loaded) {
                loaded.copy(
                    all = loaded.all.filter(kept).map { if (isRead(it)) it.asRead() else it },
                    unread = loaded.unread.filter(kept).filterNot(isRead),
                )
            } else {
                state.listState
            },
            requestUpdate = OperationState.Success,
            readUnread = state.readUnread + action.readIds.associateWith { true },
            operationStates = if (action.allRead) emptyMap() else state.operationStates + done,
        )
    } else {
        state
    }
}

/** The backend refused the update, or couldn't be reached: what was loading failed. */
fun notificationUpdateFailedReducer(): Reducer<NotificationState, NotificationAction> = { state, action ->
    if (action is OperationResult.Failed) {
        state.copy(
            requestUpdate = OperationState.Error(action.message),
            operationStates = state.operationStates.mapValues { (id, op) ->
                if (op.state == OperationState.Loading) NotificationOperationState(id, OperationState.Error(action.message)) else op
            },
        )
    } else {
        state
    }
}

private fun Notification2.asRead(): Notification2 = when (this) {
    is Notification2.ArticleNotification -> copy(isRead = true)
    is Notification2.ArticleCommentNotification -> copy(isRead = true)
    is Notification2.ContentNotification -> copy(isRead = true)
    is Notification2.ContentCommentNotification -> copy(isRead = true)
    is Notification2.EventNotification -> copy(isRead = true)
    is Notification2.EventCommentNotification -> copy(isRead = true)
    is Notification2.EventSummaryNotification -> copy(isRead = true)
    is Notification2.PostNotification -> copy(isRead = true)
    is Notification2.PostCommentNotification -> copy(isRead = true)
    is Notification2.RequestNotification -> copy(isRead = true)
    is Notification2.OtherNotification -> copy(isRead = true)
}
