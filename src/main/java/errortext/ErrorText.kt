package errortext

import android.content.Context
import errors.ErrorMessage
import errors.toDisplayMessage

/**
 * The text to show for this error, a resource read in the context's language.
 */
fun ErrorMessage.resolve(context: Context): String = toDisplayMessage(context)
