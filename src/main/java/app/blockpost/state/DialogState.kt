package app.blockpost.state

import dialog.Alert

/**
 * The dialog over the post page, if any, such as the confirmation before deleting the post.
 */
sealed class DialogState {

    data object Hidden : DialogState()

    data class Shown(val alert: Alert) : DialogState()
}
