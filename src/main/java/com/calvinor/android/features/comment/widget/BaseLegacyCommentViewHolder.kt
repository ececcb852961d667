/*
 * Wraps a standard-layout CommentViewLegacy as a RecyclerView holder. Init passes the shared
 * dependencies to the view once and installs one LegacyCommentClickListener that relays events to
 * the nullable listener property. Most callbacks pass straight through, but three filter or
 * reshape their data first: author clicks need a user on the comment, user clicks need a non-null
 * comment, and image clicks are turned into a URL chosen through the language provider.
 * bindComment only replaces the view's model, so holders can be recycled between items.
 */
package com.calvinor.android.features.comment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import com.calvinor.android.widget.BaseViewHolder
import comments.LegacyCommentClickListener
import comments.LegacyCommentItem
import comments.LegacyCommentListener
import app.documents.LocalizedDocument
import coil.ImageLoader
import app.comments.model.LocalizedFileHolder
import locale.DateTimeFormatProvider
import language.LanguageProvider
import app.core.Clock
import app.result.UserImageUrlBuilder

open class BaseLegacyCommentViewHolder protected constructor(
    itemView: View,
    dateTimeFormatProvider: DateTimeFormatProvider,
    imagesRecycledViewPool: RecycledViewPool,
    languageProvider: LanguageProvider,
    imageLoader: ImageLoader,
    timeProvider: Clock,
    userImageUrlBuilder: UserImageUrlBuilder,
) : BaseViewHolder(itemView) {
    companion object {
        /**
         * Builds the standard-layout variant; LegacyCommentViewHolder.create inflates the compact
         * layout instead.
         */
        fun create(
            parent: ViewGroup,
            dateTimeFormatProvider: DateTimeFormatProvider,
            imagesRecycledViewPool: RecycledViewPool,
            languageProvider: LanguageProvider,
            imageLoader: ImageLoader,
            timeProvider: Clock,
            userImageUrlBuilder: UserImageUrlBuilder,
        ): BaseLegacyCommentViewHolder {
            val view = CommentViewLegacy.inflateStandard(parent)
            return BaseLegacyCommentViewHolder(
                itemView = view,
                dateTimeFormatProvider = dateTimeFormatProvider,
                imagesRecycledViewPool = imagesRecycledViewPool,
                languageProvider = languageProvider,
                imageLoader = imageLoader,
                timeProvider = timeProvider,
                userImageUrlBuilder = userImageUrlBuilder,
            )
        }
    }

    /**
     * Must stay above init, which uses it, because Kotlin runs initializers in declaration order;
     * the cast fails for any view that is not a CommentViewLegacy.
     */
    private val commentView = itemView as CommentViewLegacy

    fun bindComment(commentItem: LegacyCommentItem) {
        commentView.commentItem = commentItem
    }

    /**
     * Read on every click, so it can be set or replaced after construction; a null value drops the
     * event.
     */
    var listener: LegacyCommentListener? = null

    init {
        commentView.setDependencies(
            languageProvider,
            dateTimeFormatProvider,
            imageLoader,
            imagesRecycledViewPool,
            timeProvider,
            userImageUrlBuilder,
        )

        commentView.setOnCommentClickListener(
            object : LegacyCommentClickListener {
                override fun onCommentClick(commentId: String) {
                    listener?.onCommentClick(commentId)
                }

                override fun onReplyClick(comment: LocalizedFileHolder, view: View) {
                    listener?.onReplyClick(comment, view)
                }

                override fun onLinkClick(comment: LocalizedFileHolder, url: String, view: View) {
                    listener?.onLinkClick(comment, url, view)
                }

                override fun onMenuClick(commentItem: LegacyCommentItem, view: View) {
                    listener?.onMenuClick(commentItem, view)
                }

                override fun onAuthorClick(comment: LocalizedFileHolder, view: View) {
                    // The listener receives the user as a separate non-null argument, so a comment
                    // without a user produces no callback.
                    comment.user?.let { listener?.onAuthorClick(comment, it, view) }
                }

                override fun onUserClick(comment: LocalizedFileHolder?, userId: String, view: View) {
                    // The view may report a user click without a comment; such clicks are dropped
                    // because the listener requires one.
                    comment?.let { listener?.onUserClick(it, userId, view) }
                }

                override fun onLikeChanged(comment: LocalizedFileHolder, isChecked: Boolean, view: View) {
                    listener?.onLikeChanged(comment, isChecked, view)
                }

                override fun onImageClick(comment: LocalizedFileHolder, image: LocalizedDocument.FileDocument, view: View) {
                    // The listener gets a URL, not the document. findFallbackFile picks a file
                    // using the language provider captured from the constructor, and if it returns
                    // null or that file has no url, nothing is sent.
                    image.findFallbackFile(languageProvider)
                        ?.url
                        ?.let { url -> listener?.onImageClick(comment, url, view) }
                }

                override fun onFileClick(comment: LocalizedFileHolder, file: LocalizedDocument.FileDocument, view: View) {
                    listener?.onFileClick(comment, file, view)
                }

                override fun onEditClick(comment: LocalizedFileHolder, view: View) {
                    listener?.onEditClick(comment, view)
                }
            },
        )
    }
}
