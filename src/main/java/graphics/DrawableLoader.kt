package graphics

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Loads a drawable resource in the context's theme.
 */
object DrawableLoader {
    fun load(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
}
