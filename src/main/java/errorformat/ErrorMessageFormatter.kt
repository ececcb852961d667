package errorformat

import android.content.Context
import errors.ErrorMessage
import errors.toDisplayMessage

/** The text of an error message, for people to read. */
object ErrorMessageFormatter {
    fun format(error: ErrorMessage, context: Context): String = error.toDisplayMessage(context)
}
