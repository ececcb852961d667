package com.calvinor.android.features.notification.model

/**
 * What a notification about a comment on an article tells.
 */
enum class ArticleCommentNotificationType {
    ARTICLE_COMMENT_NEW,
    ARTICLE_COMMENT_REPLY,
    ARTICLE_COMMENT_MENTION,
    MY_ARTICLE_COMMENT_NEW,
}
