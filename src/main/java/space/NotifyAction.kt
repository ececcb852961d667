package space

import app.space.state.Action

/**
 * What the space screen's notification shows: cleared to visible, a text, or hidden.
 */
sealed class NotifyAction : Action {
    data object Clear : NotifyAction()
    data class Text(val text: String) : NotifyAction()
    data object Hide : NotifyAction()
}
