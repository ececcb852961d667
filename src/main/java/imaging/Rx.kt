package imaging

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import coil.request.ImageRequest

/** Request options taken from resources. */
object Rx {

    fun placeholderRes(builder: ImageRequest.Builder, @DrawableRes placeholder: Int): ImageRequest.Builder =
        builder.placeholder(placeholder).error(placeholder)

    /** A square of the dimension's size in pixels. */
    fun sizeFromDimension(builder: ImageRequest.Builder, context: Context, @DimenRes dimension: Int): ImageRequest.Builder =
        builder.size(context.resources.getDimensionPixelSize(dimension))
}
