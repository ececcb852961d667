package com.calvinor.android.widget

import android.widget.TextView

/**
 * Shows text, or hides the view when there is none.
 */
fun TextView.applyText(text: CharSequence?) {
    this.text = text
    setVisible(!text.isNullOrEmpty())
}
