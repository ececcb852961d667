package com.calvinor.android.http.model

/** Whether the post a comment is on is still published, as the backend says. */
enum class ApiStatus { PUBLISHED, DELETED }
