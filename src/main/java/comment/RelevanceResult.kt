package comment

import errors.ErrorMessage

/** How a request to mark a comment relevant went on the backend: done, or refused with its message. */
sealed class RelevanceResult {
    data object Success : RelevanceResult()
    data class Failure(val error: ErrorMessage) : RelevanceResult()
}
