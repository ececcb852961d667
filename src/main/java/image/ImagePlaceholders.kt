package image

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

/** The picture an image request shows while it loads and when it fails. */
object ImagePlaceholders {
    fun setPlaceholder(builder: ImageRequest.Builder, drawable: Drawable?): ImageRequest.Builder =
        builder.placeholder(drawable).error(drawable)
}
