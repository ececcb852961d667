/*
 * Builds its three children in code, so no layout file is inflated, and each setter only forwards
 * to its one child. A child keeps whatever was set last, and nothing hides the picture or button
 * when they are never set.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A centred illustration, a title and an action button, shown when a screen has nothing to show.
 */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val image = ImageView(context)
    private val title = TextView(context).apply { gravity = Gravity.CENTER }
    private val action = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The order of these calls is the order on screen: picture on top, title in the middle,
        // button at the bottom.
        addView(image)
        addView(title)
        addView(action)
    }

    fun setTitle(text: CharSequence?) {
        title.text = text
    }

    /**
     * Takes a string resource id, whereas setTitle takes the text itself, where null clears the
     * title.
     */
    fun setActionText(@StringRes text: Int) {
        action.setText(text)
    }

    fun setOnActionClickListener(listener: View.OnClickListener) {
        action.setOnClickListener(listener)
    }

    fun setImageResource(@DrawableRes resId: Int) {
        image.setImageResource(resId)
    }
}
