package com.calvinor.android.features.comment.widget

import androidx.recyclerview.widget.DiffUtil
import com.calvinor.android.features.comment.ui.model.UiComment

/** Comments are the same item by id, and show the same when equal. */
object CommentDiffCallback {
    fun create() = object : DiffUtil.ItemCallback<UiComment>() {
        override fun areItemsTheSame(oldItem: UiComment, newItem: UiComment) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: UiComment, newItem: UiComment) = oldItem == newItem
    }
}
