package com.calvinor.android.widget

import android.widget.TextView

object TextViews {
    /** Shows the text, or hides the view when there is none. */
    @JvmStatic
    fun setOptionalText(view: TextView, text: CharSequence?) {
        view.text = text
        view.setVisible(!text.isNullOrBlank())
    }
}

/** Shows the text, or hides the view when there is none. */
fun TextView.setOptionalText(text: CharSequence?) = TextViews.setOptionalText(this, text)

/** Shows the text, or hides the view when there is none. */
fun TextView.applyText(text: CharSequence?) = TextViews.setOptionalText(this, text)
