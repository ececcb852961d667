package com.calvinor.android.analytics.domain.model

import java.time.Instant

/**
 * A session the events happened in; it starts with its first event.
 */
data class AnalyticSession(
    val id: String,
    val startedAt: Instant,
)
