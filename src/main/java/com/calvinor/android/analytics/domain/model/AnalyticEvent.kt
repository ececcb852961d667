package com.calvinor.android.analytics.domain.model

import analytics.randomId
import java.time.Instant

/**
 * One thing the user did, kept on the device until the flush job sends it: what happened (type
 * and properties), in which session and when.
 */
data class AnalyticEvent(
    val type: String,
    val properties: Map<String, String>,
    val sessionId: String,
    val createdAt: Instant = Instant.now(),
    val id: String = randomId(),
)
