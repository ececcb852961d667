package com.calvinor.android.features.notification.model

/**
 * What a notification about a content page tells.
 */
enum class ContentNotificationType {
    CONTENT_NEW,
    CONTENT_UPDATE,
    MY_CONTENT_LIKE,
    MY_CONTENT_REACTION,
    CONTENT_REPORTED,
    CONTENT_MY_REPORT_REVIEWED,
    MY_CONTENT_REPORT_REVIEWED,
}
