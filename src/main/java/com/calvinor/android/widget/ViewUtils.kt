package com.calvinor.android.widget

import android.view.View

object ViewUtils {
    /** Shows the view, or removes it from the layout (GONE). */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)
}
