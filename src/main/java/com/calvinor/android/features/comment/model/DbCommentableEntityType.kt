package com.calvinor.android.features.comment.model

/**
 * What a stored comment belongs to. A kind this version doesn't know reads as UNKNOWN.
 */
enum class DbCommentableEntityType {
    CONTENT,
    POST,
    EVENT,
    UNKNOWN,
}
