package dialog

import components.ComposerFlags

/**
 * A dialog asking for a choice: a title, a message, the button that goes on and an optional one
 * that does not. [onDismiss] runs when the dialog goes away, whichever way.
 */
data class Alert(
    val title: ComposerFlags?,
    val message: ComposerFlags?,
    val positiveAction: Action,
    val negativeAction: Action? = null,
    val onDismiss: () -> Unit = {},
) {
    data class Action(
        val title: ComposerFlags,
        val onClick: () -> Unit = {},
    )
}
