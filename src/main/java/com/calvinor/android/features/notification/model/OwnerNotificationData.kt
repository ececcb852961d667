package com.calvinor.android.features.notification.model

/**
 * What the device keeps about the owner's notifications: how many are unread.
 */
data class OwnerNotificationData(val unreadNotificationsCount: Int?)
