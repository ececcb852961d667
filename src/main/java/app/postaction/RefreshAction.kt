package app.postaction

import errors.ErrorMessage

/** How loading the post's space again goes: dropped for a newer one, started, done, or failed with its message. */
sealed class RefreshAction : Action {
    data object Reset : RefreshAction()
    data object Loading : RefreshAction()
    data object Ready : RefreshAction()
    data class Error(val error: ErrorMessage) : RefreshAction()
}
