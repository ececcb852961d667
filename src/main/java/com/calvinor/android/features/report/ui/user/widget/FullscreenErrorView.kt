package com.calvinor.android.features.report.ui.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.calvinor.android.R
import com.calvinor.android.theme.data.CalviNorButton

/**
 * A screen-filling message with one action under it; for the report form, its ending: the thanks
 * once the report was sent, and the button that closes the screen.
 */
class FullscreenErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val messageView = TextView(context)
    private val actionButton = CalviNorButton(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
        val padding = (24 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setBackgroundColor(android.graphics.Color.WHITE)
        messageView.gravity = Gravity.CENTER
        messageView.setText(R.string.report_user_sent)
        actionButton.setText(R.string.report_user_done)
        addView(messageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(actionButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { topMargin = padding })
    }

    fun setOnActionClickListener(listener: () -> Unit) {
        actionButton.setOnClickListener { listener() }
    }
}
