package com.calvinor.android

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * The app's look for views that draw themselves: its primary colour and the placeholder shown
 * where a picture is not loaded.
 */
class ThemeProvider private constructor(private val context: Context) {

    /** The theme in use. */
    fun current(): Theme? = Theme(context)

    class Theme(private val context: Context) {
        @ColorInt
        fun primaryColor(): Int = ContextCompat.getColor(context, R.color.primary)

        fun placeholderDrawable(): Drawable = ColorDrawable(ContextCompat.getColor(context, R.color.placeholder))
    }

    companion object {
        @JvmStatic
        fun from(context: Context) = ThemeProvider(context.applicationContext ?: context)
    }
}
