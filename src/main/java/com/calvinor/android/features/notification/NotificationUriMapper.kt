package com.calvinor.android.features.notification

import android.net.Uri

/**
 * Carries a notification id in an intent's data, which keeps intents of different notifications
 * apart.
 */
object NotificationUriMapper {

    fun toUri(notificationId: String): Uri =
        Uri.Builder().scheme("calvinor").authority("notification").appendPath(notificationId).build()

    fun toId(uri: Uri?): String = requireNotNull(uri?.lastPathSegment) { "No notification id in $uri" }
}
