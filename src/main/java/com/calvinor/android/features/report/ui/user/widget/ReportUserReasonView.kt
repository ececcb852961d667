package com.calvinor.android.features.report.ui.user.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import reason.ReportReasonItem
import reason.ReportReason

/**
 * One reason of the report form, checked when it is the chosen one.
 */
class ReportUserReasonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatRadioButton(context, attrs) {

    interface OnReasonSelectedListener {
        fun onReasonSelected(reason: ReportReason)
    }

    var listener: OnReasonSelectedListener? = null
    private var item: ReportReasonItem? = null

    init {
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(paddingLeft, padding, padding, padding)
        setOnClickListener {
            val current = item ?: return@setOnClickListener
            // The view model decides what is checked; the next bind shows it.
            isChecked = current.selected
            listener?.onReasonSelected(current.reason)
        }
    }

    fun bind(item: ReportReasonItem) {
        this.item = item
        setText(item.reason.label)
        isChecked = item.selected
    }
}
