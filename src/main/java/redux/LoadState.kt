package redux

import errors.ErrorMessage

/**
 * Where a load or a request stands. Idle: not started. Empty: nothing to show. Loading: running.
 * Success: done. Error: failed, with a message to show.
 */
sealed class LoadState {
    data object Idle : LoadState()
    data object Empty : LoadState()
    data object Loading : LoadState()
    data object Success : LoadState()
    data class Error(val error: ErrorMessage) : LoadState()
}
