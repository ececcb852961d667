package errors

import android.content.Context

/**
 * An error to show to people: a plain text, or the id of a string resource read when it is shown.
 */
sealed class ErrorMessage {

    data class Text(val text: String) : ErrorMessage()

    data class Resource(val resId: Int) : ErrorMessage()

    companion object {
        fun fromText(text: String): ErrorMessage = Text(text)
        fun fromResource(resId: Int): ErrorMessage = Resource(resId)
        fun ofText(text: String): ErrorMessage = Text(text)
        fun ofResource(resId: Int): ErrorMessage = Resource(resId)
    }
}

/**
 * The text of this error, with a resource read in the context's language.
 */
fun ErrorMessage.toDisplayMessage(context: Context): String =
    when (this) {
        is ErrorMessage.Text -> text
        is ErrorMessage.Resource -> context.getString(resId)
    }
