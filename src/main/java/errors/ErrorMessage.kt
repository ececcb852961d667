package errors

import android.content.Context

/**
 * An error to show to people: a plain text, or the id of a string resource read when it is shown,
 * with the arguments its format takes.
 */
sealed class ErrorMessage {

    data class Text(val text: String) : ErrorMessage()

    data class Resource(val resId: Int, val args: List<Any> = emptyList()) : ErrorMessage()

    companion object {
        fun fromText(text: String): ErrorMessage = Text(text)
        fun fromResource(resId: Int, vararg args: Any): ErrorMessage = Resource(resId, args.toList())
        fun ofText(text: String): ErrorMessage = Text(text)
        fun ofResource(resId: Int): ErrorMessage = Resource(resId)
        fun of(message: String): ErrorMessage = Text(message)
        fun from(text: String): ErrorMessage = Text(text)
        fun from(throwable: Throwable): ErrorMessage = Text(throwable.message.orEmpty())
        fun fromMessage(message: String): ErrorMessage = Text(message)
        fun fromString(text: String): ErrorMessage = Text(text)
        fun lazy(text: String): ErrorMessage = Text(text)
    }
}

/**
 * The text of this error, with a resource read in the context's language and its arguments applied.
 */
fun ErrorMessage.toDisplayMessage(context: Context): String =
    when (this) {
        is ErrorMessage.Text -> text
        is ErrorMessage.Resource ->
            if (args.isEmpty()) context.getString(resId) else context.getString(resId, *args.toTypedArray())
    }
