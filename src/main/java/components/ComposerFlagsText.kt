package components

import android.content.Context

/**
 * The text, read with [context] outside of composition.
 */
fun ComposerFlags.resolve(context: Context): String = when (this) {
    is ComposerFlags.Resource -> context.getString(id)
    is ComposerFlags.Text -> text
    is ComposerFlags.Formatted -> context.getString(id, *args.toTypedArray())
    is ComposerFlags.Plural -> context.resources.getQuantityString(id, count, *args.toTypedArray())
}
