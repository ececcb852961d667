package com.calvinor.android.http.model.request

/**
 * The device whose push subscription is ended, by its installation id.
 */
data class Subscriptions(
    val installationId: String,
)
