package app.state

import component.ComponentFactoryKt
import app.space.state.Action
import space.NotifyAction
import app.space.state.SpaceDetailsState

/**
 * Clear and Text must stay before else; any other NotifyAction falls into else and hides the
 * notification. Other actions return the state untouched.
 */
val NotificationReducer = { state: SpaceDetailsState, action: Action ->
    fun reduceNotification(state: SpaceDetailsState, action: Action): SpaceDetailsState = when (action) {
        is NotifyAction -> when (action) {
            // Clears the notification state to visible
            NotifyAction.Clear -> state.copy(
                notificationState = ComponentFactoryKt.Visible,
            )
            // Shows the provided text in the notification
            is NotifyAction.Text -> state.copy(
                notificationState = ComponentFactoryKt.Text(action.text),
            )
            // Handles any other case by setting the notification state to hidden
            else -> state.copy(
                notificationState = ComponentFactoryKt.Hidden,
            )
        }
        else -> state
    }

    reduceNotification(
        state = state,
        action = action,
    )
}
