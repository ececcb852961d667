package resource

import android.content.Context
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import components.ComposerFlags
import components.resolve

/** Where a picture comes from; [ui.ImageSource] adds the web and the app's drawables. */
abstract class ImageSource {
    data class Url(val url: String) : ImageSource()
}

/** The sizes a thumbnail is drawn at. */
enum class ImageSize(val size: Dp) {
    XS(16.dp),
}

/** The text, its resource read in the context's language ([resolve]). */
fun ComposerFlags.asString(context: Context): String = resolve(context)
