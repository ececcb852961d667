package com.calvinor.android.features.notification.model

import app.content.Author

/**
 * A notification of the notification centre, by what it is about, with the people it names and
 * whether it has been read.
 */
sealed class Notification2 {
    abstract val id: String
    abstract val isRead: Boolean

    data class ContentNotification(
        override val id: String,
        override val isRead: Boolean,
        val author: Author,
    ) : Notification2()

    data class ContentReportNotification(
        override val id: String,
        override val isRead: Boolean,
        val contentAuthor: Author,
        val reportAuthor: Author,
    ) : Notification2()

    data class PostNotification(
        override val id: String,
        override val isRead: Boolean,
        val author: Author,
    ) : Notification2()

    data class PostReportNotification(
        override val id: String,
        override val isRead: Boolean,
        val postAuthor: Author,
        val reportAuthor: Author,
    ) : Notification2()

    data class EventNotification(
        override val id: String,
        override val isRead: Boolean,
        val author: Author,
    ) : Notification2()

    data class EventExtraNotification(
        override val id: String,
        override val isRead: Boolean,
        val author: Author,
    ) : Notification2()

    data class EventTypeNotification(
        override val id: String,
        override val isRead: Boolean,
        val author: Author,
    ) : Notification2()

    data class ArticleNotification(
        override val id: String,
        override val isRead: Boolean,
        val author: Author,
    ) : Notification2()

    data class ArticleReportNotification(
        override val id: String,
        override val isRead: Boolean,
        val author: Author,
    ) : Notification2()

    data class SocialAdvocacyDashboardNotification(
        override val id: String,
        override val isRead: Boolean,
    ) : Notification2()

    data class ContentSharedNotification(
        override val id: String,
        override val isRead: Boolean,
        val sharer: Author,
    ) : Notification2()
}
