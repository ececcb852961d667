package com.calvinor.android.features.notification.model

import app.content.Image

/**
 * A notification of the notification centre: what kind of thing it is about and what happened
 * ([type] where the kind has several), its text (a title and an optional body, in markdown), its
 * date, whether it has been read, and the picture of the person it comes from. [entityId] is what
 * it is about (the post, comment, article, content page, event or community); [parentId] is the
 * post, article, content page or event a comment is on.
 */
sealed class Notification2 {
    abstract val id: String
    abstract val isRead: Boolean
    abstract val date: Long
    abstract val title: String
    abstract val body: String?
    abstract val entityId: String?
    abstract val parentId: String?

    data class ArticleNotification(override val id: String, override val isRead: Boolean, override val date: Long, override val title: String, override val body: String?, override val entityId: String?, override val parentId: String?, val type: ArticleNotificationType, val avatar: Image) : Notification2()

    data class ArticleCommentNotification(override val id: String, override val isRead: Boolean, override val date: Long, override val title: String, override val body: String?, override val entityId: String?, override val parentId: String?, val type: ArticleCommentNotificationType, val avatar: Image) : Notification2()

    data class ContentNotification(override val id: String, override val isRead: Boolean, override val date: Long, override val title: String, override val body: String?, override val entityId: String?, override val parentId: String?, val type: ContentNotificationType, val avatar: Image) : Notification2()

    data class ContentCommentNotification(override val id: String, override val isRead: Boolean, override val date: Long, override val title: String, override val body: String?, override val entityId: String?, override val parentId: String?, val type: ContentCommentNotificationType, val avatar: Image) : Notification2()

    data class EventNotification(override val id: String, override val isRead: Boolean, override val date: Long, override val title: String, override val body: String?, override val entityId: String?, override val parentId: String?, val type: EventNotificationType, val avatar: Image) : Notification2()

    data class EventCommentNotification(override val id: String, override val isRead: Boolean, override val date: Long, override val title: String, override val body: String?, override val entityId: String?, override val parentId: String?, val type: EventCommentNotificationType, val avatar: Image) : Notification2()

    /** The events of a day or week together; it names no one. */
    data class EventSummaryNotification(override val id: String, override val isRead: Boolean, override val date: Long, override val title: String, override val body: String?, override val entityId: String?, override val parentId: String?) : Notification2()

    data class PostNotification(override val id: String, override val isRead: Boolean, override val date: Long, override val title: String, override val body: String?, override val entityId: String?, override val parentId: String?, val type: PostNotificationType, val avatar: Image) : Notification2()

    data class PostCommentNotification(override val id: String, override val isRead: Boolean, override val date: Long, override val title: String, override val body: String?, override val entityId: String?, override val parentId: String?, val type: PostCommentNotificationType, val avatar: Image) : Notification2()

    /** A request about a community (to join it, or one's own answered); [entityId] is the community. */
    data class RequestNotification(override val id: String, override val isRead: Boolean, override val date: Long, override val title: String, override val body: String?, override val entityId: String?, override val parentId: String?, val hasAvatar: Boolean, val avatar: Image) : Notification2()

    /** A notification of a kind the app doesn't know; it opens nothing. */
    data class OtherNotification(override val id: String, override val isRead: Boolean, override val date: Long, override val title: String, override val body: String?, override val entityId: String?, override val parentId: String?) : Notification2()
}
