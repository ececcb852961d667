/*
 * Passes every action straight to next and does nothing else with it.
 */
package app.middleware2

import notification.usecase.NotificationUseCase
import app.postaction.Action

class NotificationMiddleware(
    private val notificationUseCase: NotificationUseCase,
) : Middleware {
    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        next(action)
    }
}
