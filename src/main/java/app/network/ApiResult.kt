package app.network

import errors.ErrorMessage
import app.resources.ResourceIds2
import com.calvinor.android.http.model.response.ErrorResponse

/**
 * Classes to wrap the different states of a backend call.
 */
sealed class ApiResult {

    /**
     * Represents a successful reply to a api call.
     *
     * @property value The value returned by the call.
     */
    data class Success internal constructor(val value: Any?) : ApiResult()

    /**
     * Type of errors for an api call.
     */
    abstract class ApiError : ApiResult() {
        /**
         * Null is allowed by this type; every subclass shown returns a non-null message.
         */
        abstract val errorMessage : ErrorMessage?
    }

    data class GenericError internal constructor(
        val code: app.network.ApiError?,
        private val errorResponse: ErrorResponse?
    ) : ApiError() {
        /**
         * A null or blank server message falls back to the generic error text, so callers always
         * get something to show.
         */
        override val errorMessage: ErrorMessage
            get() {
                val error = errorResponse?.message
                return if (error.isNullOrBlank()) {
                    ErrorMessage.Resource(ResourceIds2.ERROR_GENERIC)
                } else {
                    ErrorMessage.Text(error)
                }
            }
    }

    /**
     * Represents an error on the server side or a wrong reply from the server to an api call.
     */

    object ServerError : ApiError() {
        /**
         * The message is built once per object and the same instance is returned on every access.
         */
        override val errorMessage: ErrorMessage
            get() = error

        private val error = ErrorMessage.Resource(ResourceIds2.ERROR_GENERIC)
    }

    /**
     * Represents an error when connecting to the backend.
     */
    object ConnectionError : ApiError() {
        override val errorMessage: ErrorMessage
            get() = error

        private val error = ErrorMessage.Resource(ResourceIds2.ERROR_CONNECTION)
    }

}
