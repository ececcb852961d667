package app.result

/**
 * How an operation on the backend went: done, or failed with its error.
 */
sealed class OperationResult {
    data object Success : OperationResult()
    data class Failure(val error: Throwable) : OperationResult()
}
