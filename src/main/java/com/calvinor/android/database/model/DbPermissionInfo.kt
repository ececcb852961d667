package com.calvinor.android.database.model

/**
 * A date as the app database keeps it: milliseconds since the epoch, stored as a number.
 */
data class DbPermissionInfo(
    val epochMillis: Long,
)
