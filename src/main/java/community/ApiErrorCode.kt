package community

import errors.ErrorMessage

/**
 * What a page load from the backend gave: the results and the cursor of the next page (null on the
 * last one), or the error to show.
 */
sealed class ApiErrorCode<out T : List<*>> {
    data class Success<out T : List<*>>(val cursor: String?, val results: T) : ApiErrorCode<T>()
    data class Failure(val error: ErrorMessage) : ApiErrorCode<Nothing>()
}
