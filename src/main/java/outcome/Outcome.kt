package outcome

/**
 * How a use case's call to the backend went: its value, or the failure, with the backend's message
 * ([Failure.code]) when it gave one.
 */
sealed class Outcome<out T> {
    data class Success<T>(val value: T) : Outcome<T>()
    data class Failure(val code: String?, val cause: Throwable? = null) : Outcome<Nothing>()
}

/** Runs [block] with the value when the call succeeded; gives the outcome back either way. */
inline fun <T> Outcome<T>.onSuccess(block: (T) -> Any?): Outcome<T> {
    if (this is Outcome.Success) block(value)
    return this
}

/** Runs [block] with the failure when the call failed; gives the outcome back either way. */
inline fun <T> Outcome<T>.onFailure(block: (Outcome.Failure) -> Any?): Outcome<T> {
    if (this is Outcome.Failure) block(this)
    return this
}
