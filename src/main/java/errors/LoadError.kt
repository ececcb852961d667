package errors

/**
 * Why a load failed: the code the server or the client gave, its message and the exception behind
 * it, where there is one.
 */
data class LoadError(val code: Int, val message: String?, val cause: Throwable?)

/**
 * The error to show for a failed load: its message, or an empty text when it has none.
 */
fun LoadError.toErrorMessage(): ErrorMessage = ErrorMessage.fromText(message.orEmpty())
