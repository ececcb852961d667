package image.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * An [ImageTarget] that displays the [Drawable] in an [ImageView].
 *
 * @param view The target [ImageView].
 */
open class ImageViewTarget(override val view: ImageView) : ImageTarget() {
    override fun getDrawable() = view.drawable

    override fun setDrawable(drawable: Drawable?) = view.setImageDrawable(drawable)

    /**
     * Targets wrapping the same ImageView are equal, and hashCode uses the view to stay consistent
     * with equals.
     */
    override fun equals(other: Any?) = this === other ||
        (other is ImageViewTarget && view == other.view)

    override fun hashCode() = view.hashCode()
}
