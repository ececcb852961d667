package textresource

import android.content.Context
import androidx.annotation.StringRes

/**
 * A text to show: given as it is, or a string resource read when it is shown.
 */
sealed interface TextResource {
    data class Text(val value: String) : TextResource

    data class Resource(@StringRes val id: Int) : TextResource
}

/** The text, in the context's language for a resource. */
fun TextResource.resolve(context: Context): String = when (this) {
    is TextResource.Text -> value
    is TextResource.Resource -> context.getString(id)
}
