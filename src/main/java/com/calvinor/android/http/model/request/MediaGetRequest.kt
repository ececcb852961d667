package com.calvinor.android.http.model.request

/**
 * Asks the backend for an uploaded media, by the path naming it.
 */
data class MediaGetRequest(
    val mediaId: String,
)
