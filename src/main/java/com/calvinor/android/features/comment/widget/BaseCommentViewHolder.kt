package com.calvinor.android.features.comment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import author.Author
import com.calvinor.android.widget.BaseViewHolder
import commentitem.CommentItem
import comments.CommentClickListener
import comments.CommentListener
import documents.LocalizedDocument
import coil.ImageLoader
import locale.DateTimeFormatProvider
import language.LanguageProvider
import app.reaction.ReactionKind
import app.core.Clock
import app.result.UserImageUrlBuilder

/**
 * Holder for comments. Every view callback is forwarded unchanged to the listener, which is read
 * when the click happens.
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
            itemView = CommentView.inflate(parent),
            dateTimeFormatProvider = dateTimeFormatProvider,
            imagesRecycledViewPool = imagesRecycledViewPool,
            languageProvider = languageProvider,
            imageLoader = imageLoader,
            timeProvider = timeProvider,
            userImageUrlBuilder = userImageUrlBuilder
        )
    }

    /**
     * Throws a ClassCastException if the view is not a CommentView. This property must stay
     * declared above the init block, because init uses it.
     */
    private val commentView = itemView as CommentView

    fun bindComment(commentItem: CommentItem) {
        commentView.setCommentItem(commentItem)
    }

    /**
     * Stays null until the adapter assigns it on bind. Clicks made while it is null are dropped.
     */
    var listener: CommentListener? = null

    /**
     * Runs once per holder. Recycling keeps these dependencies and the click bridge; only
     * bindComment changes per item.
     */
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

        // Unlike the legacy holder, image and file clicks pass the document itself, with no URL
        // lookup.
        commentView.setOnCommentClickListener(object : CommentClickListener {
            override fun onCommentClick(commentId: String) {
                listener?.onCommentClick(commentId)
            }

            override fun onReplyClick(commentId: String) {
                listener?.onReplyClick(commentId)
            }

            override fun onLinkClick(commentId: String, url: String) {
                listener?.onLinkClick(commentId, url)
            }

            override fun onMenuClick(commentId: String) {
                listener?.onMenuClick(commentId)
            }

            override fun onAuthorClick(author: Author) {
                listener?.onAuthorClick(author)
            }

            override fun onUserClick(userId: String) {
                listener?.onUserClick(userId)
            }

            override fun onLikeChanged(commentId: String, isChecked: Boolean) {
                listener?.onLikeChanged(commentId, isChecked)
            }

            override fun onReactionChanged(commentId: String, reactionKind: ReactionKind, isChecked: Boolean) {
                listener?.onReactionChanged(commentId, reactionKind, isChecked)
            }

            override fun onImageClick(commentId: String, image: LocalizedDocument.FileDocument) {
                listener?.onImageClick(commentId, image)
            }

            override fun onFileClick(commentId: String, file: LocalizedDocument.FileDocument) {
                listener?.onFileClick(commentId, file)
            }

            override fun onEditClick(commentId: String) {
                listener?.onEditClick(commentId)
            }
        })
    }
}
