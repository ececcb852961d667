package app.notifications

import com.calvinor.android.features.notification.model.Notification2
import redux.LoadState
import store.State

/**
 * The notification screen: its lists, the tab shown, the notification the screen was opened for
 * (lastSeenNotificationId, brought into view once loaded), how the first page (allPeriod,
 * unreadPeriod) and the next pages (allNotificationsPeriod, unreadNotificationsPeriod) of each tab
 * load, and the state of the updates asked for: overall (requestUpdate) and per notification
 * (operationStates), with the read state each update left (readUnread) and the notifications opened
 * (requestedDetails).
 */
data class NotificationState(
    val listState: ListState,
    val selectedTab: NotificationTab,
    val filterState: FilterState,
    val secondaryFilterState: FilterState?,
    val lastSeenNotificationId: String?,
    val allPeriod: LoadState,
    val allNotificationsPeriod: LoadState,
    val unreadPeriod: LoadState,
    val unreadNotificationsPeriod: LoadState,
    val loadStatus: LoadStatus,
    val requestUpdate: OperationState,
    val requestedDetails: Map<String, Notification2>,
    val requestApplyFilter: OperationState,
    val readUnread: Map<String, Boolean>,
    val operationStates: Map<String, NotificationOperationState>,
) : State {

    /** The loaded lists, or empty ones before the first page. */
    val loaded: ListState.Loaded
        get() = listState as? ListState.Loaded ?: ListState.Loaded()

    /** The notifications of the tab shown. */
    val shown: List<Notification2>
        get() = if (selectedTab == NotificationTab.ALL) loaded.all else loaded.unread
}
