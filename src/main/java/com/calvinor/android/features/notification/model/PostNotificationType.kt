package com.calvinor.android.features.notification.model

/**
 * What a notification about a post tells.
 */
enum class PostNotificationType {
    POST_NEW,
    POST_UPDATE,
    POST_MENTION,
    MY_POST_LIKE,
    MY_POST_REACTION,
    POST_REPORTED,
    POST_MY_REPORT_REVIEWED,
    MY_POST_REPORT_REVIEWED,
}
