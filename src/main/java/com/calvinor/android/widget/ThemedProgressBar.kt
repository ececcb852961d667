/*
 * A ProgressBar forced into indeterminate mode, styled by progressBarStyle by default.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** An indeterminate progress spinner in the theme's colors. */
class ThemedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle,
) : ProgressBar(context, attrs, defStyleAttr) {
    init {
        // Runs after ProgressBar reads the XML attributes, so it overrides them.
        isIndeterminate = true
    }
}
