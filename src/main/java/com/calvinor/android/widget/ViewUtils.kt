package com.calvinor.android.widget

import android.view.View

object ViewUtils {
    /** Shows the view, or removes it from the layout (GONE). */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    /** Pads the view by the system bars at the top and bottom, the window's container. */
    @JvmStatic
    fun applyInsets(view: View) = view.configure(applyPaddingToWindowContainer = true)
}
