/*
 * Operation outcomes dispatched as NotificationActions: idle, loading, or failed with an error
 * message.
 */
package app.notifications

import errors.ErrorMessage

sealed class OperationResult : NotificationAction {
    object Idle : OperationResult()
    object Loading : OperationResult()
    data class Failed(
        val message: ErrorMessage
    ) : OperationResult()
}
