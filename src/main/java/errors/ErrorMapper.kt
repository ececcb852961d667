package errors

/**
 * The error to show for a failed load: the server's or the client's message, or a generic one
 * when it gave none.
 */
object ErrorMapper {
    fun map(error: LoadError): ErrorMessage =
        error.message?.takeIf { it.isNotBlank() }?.let { ErrorMessage.fromText(it) }
            ?: ErrorMessage.fromResource(com.calvinor.android.R.string.error_generic)
}
