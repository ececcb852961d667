package com.calvinor.android.features.notification.model

/**
 * What a notification about a comment on an event tells.
 */
enum class EventCommentNotificationType {
    EVENT_COMMENT_NEW,
    EVENT_COMMENT_REPLY,
    EVENT_COMMENT_MENTION,
    MY_EVENT_COMMENT_NEW,
}
