package app.notifications

import com.calvinor.android.features.notification.model.Notification2
import errors.ErrorMessage

/**
 * What the notification screen's store is told: by the screen, and by its middlewares with what
 * they did.
 */
interface NotificationAction

/** What the screen asks for. */
sealed class ScreenAction : NotificationAction {
    /** The screen starts, opened for a notification or none. */
    data class Init(val lastSeenNotificationId: String?, val filter: FilterState = FilterState.Default) : ScreenAction()

    data class SelectTab(val tab: NotificationTab) : ScreenAction()

    object Refresh : ScreenAction()

    /** The list shown was scrolled to show this position last. */
    data class Scrolled(val lastVisiblePosition: Int) : ScreenAction()

    /** The notification was tapped: open what it is about. */
    data class Open(val notification: Notification2) : ScreenAction()

    data class MarkAsRead(val notificationId: String) : ScreenAction()

    object MarkAllAsRead : ScreenAction()

    data class Delete(val notificationId: String) : ScreenAction()
}

/** What the middlewares ask for and tell of. */
sealed class ResultAction : NotificationAction {
    /** Load the tab's first page again, or its next one. */
    data class LoadMore(val tab: NotificationTab, val first: Boolean) : ResultAction()

    data class PageLoaded(val tab: NotificationTab, val first: Boolean, val notifications: List<Notification2>, val nextCursor: String?) : ResultAction()

    data class PageFailed(val tab: NotificationTab, val first: Boolean, val message: ErrorMessage) : ResultAction()

    /** Bring this notification of the tab into view. */
    data class ScrollTo(val tab: NotificationTab, val notificationId: String) : ResultAction()

    data class DetailsLoaded(val notification: Notification2) : ResultAction()

    /** The backend took the update: these were read, these deleted, or all read. */
    data class Updated(val readIds: Set<String> = emptySet(), val deletedIds: Set<String> = emptySet(), val allRead: Boolean = false) : ResultAction()
}
