package components

import android.content.Context

/**
 * The text, read with [context] outside of composition.
 */
fun ComposerFlags.resolve(context: Context): String = when (this) {
    is ComposerFlags.Resource -> context.getString(id)
    is ComposerFlags.Text -> text
}
