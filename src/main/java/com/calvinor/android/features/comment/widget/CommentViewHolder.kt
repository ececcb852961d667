/*
 * Gives the draggable view type its own holder class built on a CommentView. It adds no members,
 * so binding, dependencies and click forwarding all come from BaseCommentViewHolder. Its factory
 * passes the same arguments and makes the same CommentView.createFromParent call as the base
 * factory, so the two holder types differ only by class.
 */
package com.calvinor.android.features.comment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import coil.ImageLoader
import locale.DateTimeFormatProvider
import language.LanguageProvider
import app.core.Clock
import app.result.UserImageUrlBuilder

/**
 * Private, so create is the only way to build one; every argument goes to the base constructor
 * unchanged.
 */
class CommentViewHolder private constructor(
    view: View,
    dateTimeFormatProvider: DateTimeFormatProvider,
    imagesRecycledViewPool: RecycledViewPool,
    languageProvider: LanguageProvider,
    imageLoader: ImageLoader,
    timeProvider: Clock,
    userImageUrlBuilder: UserImageUrlBuilder
) : BaseCommentViewHolder(
    itemView = view,
    dateTimeFormatProvider = dateTimeFormatProvider,
    imagesRecycledViewPool = imagesRecycledViewPool,
    languageProvider = languageProvider,
    imageLoader = imageLoader,
    timeProvider = timeProvider,
    userImageUrlBuilder = userImageUrlBuilder
) {
    companion object {
        /**
         * The view must be a CommentView, or the cast in the base class throws a
         * ClassCastException.
         */
        fun create(
            parent: ViewGroup,
            dateTimeFormatProvider: DateTimeFormatProvider,
            imagesRecycledViewPool: RecycledViewPool,
            languageProvider: LanguageProvider,
            imageLoader: ImageLoader,
            timeProvider: Clock,
            userImageUrlBuilder: UserImageUrlBuilder
        ): CommentViewHolder = CommentViewHolder(
            view = CommentView.createFromParent(parent),
            dateTimeFormatProvider = dateTimeFormatProvider,
            imagesRecycledViewPool = imagesRecycledViewPool,
            languageProvider = languageProvider,
            imageLoader = imageLoader,
            timeProvider = timeProvider,
            userImageUrlBuilder = userImageUrlBuilder
        )
    }
}
