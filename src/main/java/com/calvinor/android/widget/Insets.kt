package com.calvinor.android.widget

import android.view.View
import androidx.core.view.ViewCompat

/**
 * Pads the view by the system bars' insets on every side. With disableOptimizations the insets are
 * asked for again each time the view is attached, so a view attached after the first pass still
 * gets them.
 */
fun View.applyInsets(disableOptimizations: Boolean = false) {
    applyWindowInsets(left = true, top = true, right = true, bottom = true)
    if (disableOptimizations) {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = ViewCompat.requestApplyInsets(view)

            override fun onViewDetachedFromWindow(view: View) = Unit
        })
    }
}

/**
 * Pads the view by the system bars' insets on the sides asked for: left (pl), top (pt), right (pr),
 * bottom (pb).
 */
fun View.applySystemBarsPadding(
    pl: Boolean = false,
    pt: Boolean = false,
    pr: Boolean = false,
    pb: Boolean = false,
) = applyWindowInsets(left = pl, top = pt, right = pr, bottom = pb)
