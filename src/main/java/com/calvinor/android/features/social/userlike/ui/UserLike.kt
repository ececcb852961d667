package com.calvinor.android.features.social.userlike.ui

/**
 * Someone who liked a post or a comment.
 */
data class UserLike(
    val userId: String,
    val name: String,
)
