package image.target

import android.graphics.drawable.Drawable
import android.view.View
import coil.target.Target

/**
 * A Coil target that shows a request's drawables in its [view]: the placeholder while it loads,
 * then the image or the error drawable.
 */
abstract class ImageTarget : Target {
    abstract val view: View

    abstract fun getDrawable(): Drawable?

    abstract fun setDrawable(drawable: Drawable?)

    override fun onStart(placeholder: Drawable?) = setDrawable(placeholder)

    override fun onError(error: Drawable?) = setDrawable(error)

    override fun onSuccess(result: Drawable) = setDrawable(result)
}
