/*
 * Feeds UiComment lists into a RecyclerView through ListAdapter diffing, picking one of two holder
 * types per item and sharing one image view pool across all the holders it creates. Each bind
 * pushes the adapter's current listener into the holder before the comment model.
 */
package com.calvinor.android.features.comment.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import com.calvinor.android.features.comment.ui.model.UiComment
import commentaction.CommentActionListener
import coil.ImageLoader
import locale.DateTimeFormatProvider
import language.LanguageProvider
import app.core.Clock
import app.result.UserImageUrlBuilder

class CommentAdapter(
    private val isReadOnly: Boolean,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
    private val timeProvider: Clock,
    private val userImageUrlBuilder: UserImageUrlBuilder,
) : ListAdapter<UiComment, BaseCommentViewHolder>(CommentDiffCallback.create()) {

    /**
     * One pool per adapter, passed to every holder so image views inside attachments can be reused
     * between rows.
     */
    private val imagesRecycledViewPool = RecycledViewPool()

    var listener: CommentActionListener? = null

    /**
     * Editable items get the draggable type only when the adapter is not read-only: isReadOnly
     * false with canEdit true gives 1, and any other combination gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        return if (isReadOnly || !item.canEdit) {
            ITEM_VIEW_TYPE_NORMAL
        } else {
            ITEM_VIEW_TYPE_DRAGGABLE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseCommentViewHolder = when (viewType) {
        ITEM_VIEW_TYPE_NORMAL -> BaseCommentViewHolder.create(
            parent, dateTimeFormatProvider, imagesRecycledViewPool, languageProvider, imageLoader, timeProvider, userImageUrlBuilder
        )
        ITEM_VIEW_TYPE_DRAGGABLE -> CommentViewHolder.create(
            parent, dateTimeFormatProvider, imagesRecycledViewPool, languageProvider, imageLoader, timeProvider, userImageUrlBuilder
        )
        else -> throw IllegalArgumentException("ViewType $viewType is not handled")
    }

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int) {
        // Set on every bind so recycled holders drop a previous listener; a listener assigned to
        // the adapter later reaches a holder only on its next bind.
        holder.listener = listener

        val data = getItem(position)
        holder.bindComment(data)
    }

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int, payloads: List<Any>) {
        // Payloads are ignored, so a partial change triggers the same full rebind.
        onBindViewHolder(holder, position)
    }

    companion object {
        private const val ITEM_VIEW_TYPE_NORMAL = 0
        private const val ITEM_VIEW_TYPE_DRAGGABLE = 1
    }
}
