package com.calvinor.android.database.model

/**
 * Moderation state of a stored comment. A state this version doesn't know reads as UNKNOWN.
 */
enum class DbStatus {
    PUBLISHED,
    PENDING,
    REJECTED,
    UNKNOWN,
}
