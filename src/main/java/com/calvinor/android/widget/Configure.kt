package com.calvinor.android.widget

import android.view.View

/**
 * Sets a screen's container up: with [applyPaddingToWindowContainer], it is padded by the system
 * bars so that its content stays clear of them.
 */
fun View.configure(applyPaddingToWindowContainer: Boolean = false) {
    if (applyPaddingToWindowContainer) {
        applyWindowInsets(top = true, bottom = true)
    }
}
