package resource

import android.content.Context
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import components.ComposerFlags

/** Where a picture comes from; [ui.ImageSource] adds the web and the app's drawables. */
abstract class ImageSource {
    data class Url(val url: String) : ImageSource()
}

/** The sizes a thumbnail is drawn at. */
enum class ImageSize(val size: Dp) {
    XS(16.dp),
}

/** The text, its resource read in the context's language. */
fun ComposerFlags.asString(context: Context): String = when (this) {
    is ComposerFlags.Resource -> context.getString(id)
    is ComposerFlags.Text -> text
    is ComposerFlags.Formatted -> context.getString(id, *args.toTypedArray())
    is ComposerFlags.Plural -> context.resources.getQuantityString(id, count, *args.toTypedArray())
}
