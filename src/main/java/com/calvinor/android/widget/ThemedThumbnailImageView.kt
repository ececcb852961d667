package com.calvinor.android.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * A thumbnail: the image once one is set, its placeholder drawable until then (or when it is
 * cleared).
 */
class ThemedThumbnailImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var thumbnailDrawable: Drawable? = null

    fun setThumbnailDrawable(drawable: Drawable?) {
        val showingPlaceholder = getDrawable() == null || getDrawable() === thumbnailDrawable
        thumbnailDrawable = drawable
        if (showingPlaceholder) super.setImageDrawable(drawable)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable ?: thumbnailDrawable)
    }
}
