/*
 * Status of one operation: idle, loading, succeeded, or failed carrying an error message.
 */
package app.notifications

import errors.ErrorMessage

sealed class OperationState {
    object Idle : OperationState()
    object Loading : OperationState()
    object Success : OperationState()
    data class Error(val errorMessage: ErrorMessage) : OperationState()
}
