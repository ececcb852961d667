/*
 * Assembles the notification screen's Store from an initial NotificationState, an executor and two
 * fixed lists, one of middlewares and one of reducers. Callers either pass a full starting state
 * or use the secondary constructor, which supplies a default one. The trackingManager feeds only
 * TrackingMiddleware. The notificationUseCase feeds the other use-case middlewares, so every
 * middleware that loads, scrolls, marks or refreshes shares one use case instance.
 */
package app.notifications

import app.notifications.middleware.LoadMoreAllNotificationMiddleware
import unread.middleware.LoadMoreUnreadMiddleware
import app.notifications.middleware.MarkAsReadMiddleware
import unread.middleware.RefreshUnreadMiddleware
import unread.middleware.RequestDetailMiddleware
import unread.middleware.RequestUpdateMiddleware
import app.notifications.middleware.ScrollAllToMiddleware
import app.notifications.middleware.ScrollMiddleware
import app.notifications.middleware.ScrollUnreadToMiddleware
import unread.middleware.TrackingMiddleware
import app.notifications.reducer.initFiltersReducer
import app.notifications.reducer.initLastSeenNotificationIdReducer
import app.notifications.reducer.loadAllMoreFirstInSessionReducer
import app.notifications.reducer.loadAllMoreReducer
import app.notifications.reducer.loadUnreadMoreFirstInSessionReducer
import app.notifications.reducer.loadUnreadMoreReducer
import app.notifications.reducer.notificationDetailsLoadedReducer
import app.notifications.reducer.notificationUpdateFailedReducer
import app.notifications.reducer.notificationUpdateLoadedReducer
import app.notifications.reducer.notificationUpdateLoadingReducer
import app.notifications.reducer.requestAllScrollReducer
import app.notifications.reducer.requestUnreadScrollReducer
import app.notifications.reducer.selectAllTabReducer
import app.notifications.reducer.selectUnreadTabReducer
import app.notifications.reducer.showNotificationsReducer
import middleware.DefaultMiddleware
import notification.usecase.NotificationUseCase
import redux.LoadState
import app.store.Store
import analytics.TrackingManager
import java.util.concurrent.Executor

/**
 * Notification screen store: reducers and middlewares, both handed to Store.
 */
class NotificationStore(
    initialState: NotificationState,
    override val executor: Executor,
    private val trackingManager: TrackingManager,
    private val notificationUseCase: NotificationUseCase,
) :
    Store<NotificationState, NotificationAction>(initialState) {

    /**
     * Default start: list loading on the ALL tab with the default filter, no secondary filter and
     * no last-seen id. Every period is LoadState.Empty, load status is NONE, and the update and
     * filter requests are Idle. The maps for details, read or unread marks and operation states
     * start empty.
     */
    constructor(
        executor: Executor,
        trackingManager: TrackingManager,
        notificationUseCase: NotificationUseCase,
    ) : this(
        initialState = NotificationState(
            listState = ListState.Loading,
            selectedTab = NotificationTab.ALL,
            filterState = FilterState.Default,
            secondaryFilterState = null,
            lastSeenNotificationId = null,
            allPeriod = LoadState.Empty,
            allNotificationsPeriod = LoadState.Empty,
            unreadPeriod = LoadState.Empty,
            unreadNotificationsPeriod = LoadState.Empty,
            loadStatus = LoadStatus.NONE,
            requestUpdate = OperationState.Idle,
            requestedDetails = mapOf(),
            requestApplyFilter = OperationState.Idle,
            readUnread = mapOf(),
            operationStates = mapOf(),
        ),
        executor = executor,
        trackingManager = trackingManager,
        notificationUseCase = notificationUseCase,
    )

    /**
     * Eleven middlewares. DefaultMiddleware takes no dependencies, TrackingMiddleware takes
     * trackingManager, and the remaining nine share notificationUseCase. Adding one that needs
     * another dependency means adding it to both constructors.
     */
    override val middlewares = listOf(
        DefaultMiddleware(),
        TrackingMiddleware(trackingManager),
        MarkAsReadMiddleware(notificationUseCase),
        ScrollAllToMiddleware(notificationUseCase),
        ScrollUnreadToMiddleware(notificationUseCase),
        LoadMoreAllNotificationMiddleware(notificationUseCase),
        LoadMoreUnreadMiddleware(notificationUseCase),
        RequestDetailMiddleware(notificationUseCase),
        RequestUpdateMiddleware(notificationUseCase),
        ScrollMiddleware(notificationUseCase),
        RefreshUnreadMiddleware(notificationUseCase),
    )
    /**
     * Fifteen reducers, each built by a factory call with no arguments, so none of them receives
     * the executor, trackingManager or use case directly. Tab selection, paging, scrolling, detail
     * loading and update progress each have their own entry.
     */
    override val reducers = listOf(
        initFiltersReducer(),
        initLastSeenNotificationIdReducer(),
        selectAllTabReducer(),
        selectUnreadTabReducer(),
        loadAllMoreFirstInSessionReducer(),
        loadAllMoreReducer(),
        loadUnreadMoreFirstInSessionReducer(),
        loadUnreadMoreReducer(),
        requestAllScrollReducer(),
        requestUnreadScrollReducer(),
        showNotificationsReducer(),
        notificationDetailsLoadedReducer(),
        notificationUpdateLoadingReducer(),
        notificationUpdateLoadedReducer(),
        notificationUpdateFailedReducer(),
    )
}
