/*
 * Lists ReportReasonItem values as ReportUserReasonView radio rows. The list diff matches rows by
 * reason and rebinds a row only when its item changed. The single selection listener is stored
 * here and handed to each view when it is bound.
 */
package com.calvinor.android.features.report.ui.user.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import reason.ReportReasonItem

/** The reasons of the report form. */
class ReportUserReasonAdapter : ListAdapter<ReportReasonItem, ReportUserReasonAdapter.ViewHolder>(Diff) {

    private var listener: ReportUserReasonView.OnReasonSelectedListener? = null

    fun setOnReasonSelectedListener(listener: ReportUserReasonView.OnReasonSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ReportUserReasonView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listener is set on every bind, so a listener set after rows exist reaches those rows
        // only when they are bound again.
        holder.view.listener = listener
        holder.view.bind(getItem(position))
    }

    class ViewHolder(val view: ReportUserReasonView) : RecyclerView.ViewHolder(view)

    private object Diff : DiffUtil.ItemCallback<ReportReasonItem>() {
        /**
         * Two items are the same row when their reason matches; a change in selected alone counts
         * as changed contents, so that row is rebound and its check updated.
         */
        override fun areItemsTheSame(oldItem: ReportReasonItem, newItem: ReportReasonItem) = oldItem.reason == newItem.reason
        override fun areContentsTheSame(oldItem: ReportReasonItem, newItem: ReportReasonItem) = oldItem == newItem
    }
}
