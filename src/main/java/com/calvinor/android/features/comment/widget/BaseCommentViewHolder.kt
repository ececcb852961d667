/*
 * Wraps a CommentView as a RecyclerView holder. The constructor casts the item view, hands the
 * view its formatting, image and time dependencies once, and installs a single click forwarder.
 * For each item, the adapter assigns listener and then calls bindComment, which only swaps the
 * view's comment model. Every callback from the view goes to whatever listener holds at click
 * time, so one holder can be reused across items and listeners without rebuilding the forwarder.
 */
package com.calvinor.android.features.comment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import app.content.Author
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.features.comment.ui.model.UiComment
import commentaction.CommentActionListener
import app.documents.LocalizedDocument
import coil.ImageLoader
import locale.DateTimeFormatProvider
import language.LanguageProvider
import app.reaction.ReactionKind
import app.core.Clock
import app.result.UserImageUrlBuilder

/**
 * The constructor is protected, so holders come from create here or from a subclass factory.
 */
open class BaseCommentViewHolder protected constructor(
    itemView: View,
    dateTimeFormatProvider: DateTimeFormatProvider,
    imagesRecycledViewPool: RecycledViewPool,
    languageProvider: LanguageProvider,
    imageLoader: ImageLoader,
    timeProvider: Clock,
    userImageUrlBuilder: UserImageUrlBuilder
) : BaseViewHolder(itemView) {
    companion object {
        fun create(
            parent: ViewGroup,
            dateTimeFormatProvider: DateTimeFormatProvider,
            imagesRecycledViewPool: RecycledViewPool,
            languageProvider: LanguageProvider,
            imageLoader: ImageLoader,
            timeProvider: Clock,
            userImageUrlBuilder: UserImageUrlBuilder
        ): BaseCommentViewHolder = BaseCommentViewHolder(
            itemView = CommentView.createFromParent(parent),
            dateTimeFormatProvider = dateTimeFormatProvider,
            imagesRecycledViewPool = imagesRecycledViewPool,
            languageProvider = languageProvider,
            imageLoader = imageLoader,
            timeProvider = timeProvider,
            userImageUrlBuilder = userImageUrlBuilder
        )
    }

    /**
     * The init block below relies on this line having run first, because Kotlin runs property
     * initializers and init blocks in declaration order; the cast fails for any item view that is
     * not a CommentView.
     */
    private val commentView = itemView as CommentView

    /**
     * Replaces only the displayed model; the dependencies and click forwarder set in init stay as
     * they are.
     */
    fun bindComment(commentItem: UiComment) {
        commentView.commentItem = commentItem
    }

    /**
     * Null until the adapter sets it, and while it is null every forwarded click is dropped
     * silently.
     */
    var listener: CommentActionListener? = null

    init {
        commentView.bind(
            languageProvider,
            dateTimeFormatProvider,
            imageLoader,
            imagesRecycledViewPool,
            timeProvider,
            userImageUrlBuilder,
            true
        )

        // Each method reads listener at call time rather than capturing it, so a listener assigned
        // after construction or replaced on a later bind still receives the events; all arguments
        // pass through unchanged.
        commentView.onCommentClickListener = object : CommentActionListener {
            override fun onInfoClicked(itemId: String) {
                listener?.onInfoClicked(itemId)
            }

            override fun onReplyClicked(itemId: String) {
                listener?.onReplyClicked(itemId)
            }

            override fun onLinkClicked(itemId: String, url: String) {
                listener?.onLinkClicked(itemId, url)
            }

            override fun onMoreActionsClicked(itemId: String) {
                listener?.onMoreActionsClicked(itemId)
            }

            override fun onAuthorClicked(author: Author) {
                listener?.onAuthorClicked(author)
            }

            override fun onUserClicked(userId: String) {
                listener?.onUserClicked(userId)
            }

            override fun onLikeToggled(itemId: String, isLiked: Boolean) {
                listener?.onLikeToggled(itemId, isLiked)
            }

            override fun onReactionChanged(itemId: String, reactionKind: ReactionKind, isAdding: Boolean) {
                listener?.onReactionChanged(itemId, reactionKind, isAdding)
            }

            override fun onImageClicked(itemId: String, image: LocalizedDocument.FileDocument) {
                listener?.onImageClicked(itemId, image)
            }

            override fun onFileClicked(itemId: String, document: LocalizedDocument.FileDocument) {
                listener?.onFileClicked(itemId, document)
            }

            override fun onSeeOriginalClicked(itemId: String) {
                listener?.onSeeOriginalClicked(itemId)
            }
        }
    }
}
