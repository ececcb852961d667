package comment

import errors.ErrorMessage

/** How a request to hide a comment went on the backend: done, or refused with its message. */
sealed class HideResult {
    data object Success : HideResult()
    data class Failure(val error: ErrorMessage) : HideResult()
}
