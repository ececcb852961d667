/*
 * A horizontal row of a label and a "show original" text button; taps on the button go to the
 * single listener set, if any, and disabling the row disables the button as well.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.calvinor.android.R

/** The bar over a translated text: what it was translated into, and a button back to the original. */
class UserTranslationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface OnSeeOriginalClickListener {
        fun onSeeOriginalClick()
    }

    private val labelView = TextView(context)
    private val seeOriginalView = TextView(context).apply { setText(R.string.comment_menu_show_original) }
    private var listener: OnSeeOriginalClickListener? = null

    init {
        orientation = HORIZONTAL
        // Width 0 with weight 1: the label takes all the width the button leaves.
        addView(labelView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(seeOriginalView)
        // The listener is read at each tap, so setting or clearing it later needs no rebinding.
        seeOriginalView.setOnClickListener { listener?.onSeeOriginalClick() }
    }

    fun setOnSeeOriginalClickListener(listener: OnSeeOriginalClickListener?) {
        this.listener = listener
    }

    fun setTranslatedLabel(label: String) {
        labelView.text = label
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        seeOriginalView.isEnabled = enabled
    }
}
