/*
 * Copies the total and active subscription counts into the domain summary.
 */
package app.mapper

import api.ApiSubscriptions
import app.content.Subscriptions

fun ApiSubscriptions.toSummary() = Subscriptions(
    totalCount = totalCount,
    activeCount = activeCount
)
