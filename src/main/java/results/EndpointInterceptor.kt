package results

import errors.ErrorMessage

/** How loading an embedded page widget went. */
sealed class EndpointInterceptor {
    data class Success(val url: String) : EndpointInterceptor()

    data class Failure(val error: ErrorMessage) : EndpointInterceptor() {
        constructor(message: String) : this(ErrorMessage.Text(message))
    }
}
