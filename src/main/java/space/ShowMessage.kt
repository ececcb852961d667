package space

import app.space.state.Action

/**
 * The space screen's message: a failure's text shown, cleared to visible, or hidden.
 */
sealed class ShowMessage : Action {
    data class FailedAction(val message: String) : ShowMessage()
    data object Clear : ShowMessage()
    data object Hide : ShowMessage()
}
