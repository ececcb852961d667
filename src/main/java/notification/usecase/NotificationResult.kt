package notification.usecase

import errors.ErrorMessage

/**
 * The answer of a notification call to the backend.
 */
sealed class NotificationResult {
    object Success : NotificationResult()

    data class Error(val error: ErrorMessage) : NotificationResult()
}
