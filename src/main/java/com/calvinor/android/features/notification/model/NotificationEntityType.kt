package com.calvinor.android.features.notification.model

/**
 * The kind of entity whose notifications are marked read together.
 */
enum class NotificationEntityType {
    CONTENT,
    REPORT,
    POST,
    EVENT,
    ARTICLE,
    SOCIAL_ADVOCACY_DASHBOARD,
}
