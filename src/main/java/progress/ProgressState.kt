/*
 * A send is idle, running, or failed with a message.
 */
package progress

import errors.ErrorMessage

/** Where sending something stands. */
sealed class ProgressState {
    object Idle : ProgressState()
    object Loading : ProgressState()
    data class Error(val message: ErrorMessage) : ProgressState()
}
