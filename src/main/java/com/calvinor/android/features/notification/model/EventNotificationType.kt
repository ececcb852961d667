package com.calvinor.android.features.notification.model

/**
 * What an event notification tells: a new event.
 */
enum class EventNotificationType {
    EVENT_NEW,
}
