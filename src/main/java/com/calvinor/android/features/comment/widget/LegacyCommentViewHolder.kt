/*
 * Provides the compact-layout variant of the legacy comment holder: create inflates
 * CommentViewLegacy with its compact layout and hands it, with the shared dependencies, to
 * BaseLegacyCommentViewHolder. It adds no members, so dependency setup, click relaying and
 * bindComment behave as in the base class.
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
 * Private, so instances come only from create; the base constructor casts the view to
 * CommentViewLegacy.
 */
class LegacyCommentViewHolder private constructor(
    view: View,
    dateTimeFormatProvider: DateTimeFormatProvider,
    imagesRecycledViewPool: RecycledViewPool,
    languageProvider: LanguageProvider,
    imageLoader: ImageLoader,
    timeProvider: Clock,
    userImageUrlBuilder: UserImageUrlBuilder,
) : BaseLegacyCommentViewHolder(
    itemView = view,
    dateTimeFormatProvider = dateTimeFormatProvider,
    imagesRecycledViewPool = imagesRecycledViewPool,
    languageProvider = languageProvider,
    imageLoader = imageLoader,
    timeProvider = timeProvider,
    userImageUrlBuilder = userImageUrlBuilder,
) {
    companion object {
        fun create(
            parent: ViewGroup,
            dateTimeFormatProvider: DateTimeFormatProvider,
            imagesRecycledViewPool: RecycledViewPool,
            languageProvider: LanguageProvider,
            imageLoader: ImageLoader,
            timeProvider: Clock,
            userImageUrlBuilder: UserImageUrlBuilder,
        ): LegacyCommentViewHolder {
            // Compact inflation is what separates this holder from
            // BaseLegacyCommentViewHolder.create, which uses inflateStandard.
            val view = CommentViewLegacy.inflateCompact(parent)
            return LegacyCommentViewHolder(
                view = view,
                dateTimeFormatProvider = dateTimeFormatProvider,
                imagesRecycledViewPool = imagesRecycledViewPool,
                languageProvider = languageProvider,
                imageLoader = imageLoader,
                timeProvider = timeProvider,
                userImageUrlBuilder = userImageUrlBuilder,
            )
        }
    }
}
