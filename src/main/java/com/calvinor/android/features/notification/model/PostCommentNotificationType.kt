package com.calvinor.android.features.notification.model

/**
 * What a notification about a comment on a post tells.
 */
enum class PostCommentNotificationType {
    POST_COMMENT_NEW,
    POST_COMMENT_REPLY,
    MY_POST_COMMENT_NEW,
    POST_MY_COMMENT_REPLY,
    POST_COMMENT_MENTION,
    POST_MY_COMMENT_LIKE,
    POST_MY_COMMENT_REPLY_LIKE,
    POST_MY_COMMENT_REACTION,
    POST_MY_COMMENT_REPLY_REACTION,
    POST_COMMENT_REPORTED,
    POST_COMMENT_MY_REPORT_REVIEWED,
    POST_MY_COMMENT_REPORT_REVIEWED,
}
