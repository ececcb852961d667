/*
 * Passes each action on, then sends a public user-action tracking event for opening a
 * notification, choosing a tab or marking all as read. Every other action sends nothing.
 */
package unread.middleware

import analytics.EventType
import analytics.TrackingEvent
import analytics.TrackingManager
import app.notifications.NotificationAction
import app.notifications.NotificationState
import app.notifications.ScreenAction
import app.store.Middleware
import app.store.Store

/**
 * Tracks the notifications opened, the tabs chosen and marking all as read.
 */
class TrackingMiddleware(private val trackingManager: TrackingManager) : Middleware<NotificationState, NotificationAction> {
    override fun invoke(action: NotificationAction, store: Store<NotificationState, NotificationAction>, next: (NotificationAction) -> Unit) {
        next(action)
        // Opening records the notification's runtime class name, and choosing a tab records the
        // tab's name. Any other action yields null, so no event is sent.
        val event = when (action) {
            is ScreenAction.Open -> event("Open", mapOf("notificationType" to action.notification::class.java.simpleName))
            is ScreenAction.SelectTab -> event("Select Tab", mapOf("tab" to action.tab.name))
            ScreenAction.MarkAllAsRead -> event("Mark All As Read", emptyMap())
            else -> null
        }
        event?.let { trackingManager.trackPublicEvent(it) }
    }

    /**
     * For example, event("Select Tab", mapOf("tab" to name)) gives an event named "Android |
     * Notifications > Select Tab" whose properties are that map.
     */
    private fun event(name: String, values: Map<String, Any?>) =
        object : TrackingEvent("Android | Notifications > $name", EventType.USER_ACTION) {
            override val properties = values
        }
}
