package com.calvinor.android.ui_design_system.component.link

import app.content.AttendanceStatus

/**
 * A link to one of the organisation's articles, events or videos as its preview shows it.
 */
sealed class UiLink {
    abstract val url: String?

    /** An article: its title, description, site and thumbnail. */
    data class UiArticle(
        override val url: String?,
        val title: String?,
        val description: String?,
        val siteName: String?,
        val imageUrl: String?,
        val hasThumbnail: Boolean,
    ) : UiLink()

    /** An event: its title, date, place, description and picture, and the person's registration. */
    data class UiEvent(
        override val url: String?,
        val title: String?,
        val date: String?,
        val location: String?,
        val description: String?,
        val footer: String?,
        val imageUrl: String?,
        val showDefaultImage: Boolean,
        val registrationStatus: AttendanceStatus?,
    ) : UiLink()

    /** A video: its thumbnail, where it comes from, and its state while it is being sent. */
    data class UiPlayVideo(
        override val url: String?,
        val imageUrl: String?,
        val canDelete: Boolean,
        val source: LinkSource?,
        val state: LinkState?,
    ) : UiLink()
}
