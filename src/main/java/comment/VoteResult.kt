package comment

import errors.ErrorMessage

/** How a vote on a comment went on the backend: done, or refused with its message. */
sealed class VoteResult {
    data object Success : VoteResult()
    data class Failure(val error: ErrorMessage) : VoteResult()
}
