/*
 * Turns an analytics event into an optional action for the event request. Screen views become
 * mobile actions and block views become impressions. Every other case yields null, so the caller
 * can skip the event.
 */
package app.analytics.mapping

import analytics.AnalyticsEvent
import analytics.AnalyticsEvent.AnalyticsScreenEvent
import analytics.EventType
import analytics.ExternalLink
import analytics.FileDownload
import analytics.LearningImage
import analytics.MediaDataSource
import com.calvinor.android.http.model.request.CalviNorEventRequest

internal fun AnalyticsEvent.toCalviNorAction(): CalviNorEventRequest.Action? {
    return when (category) {
        EventType.SCREEN_VIEW -> {
            // these screen views are not reported as mobile actions
            when (this) {
                is ExternalLink -> {
                    null
                }
                is FileDownload -> {
                    null
                }
                is LearningImage -> {
                    null
                }
                is MediaDataSource -> {
                    null
                }
                else -> {
                    // The map starts with "type" mapped to the event name, and the properties are
                    // added after it. Because map plus keeps the right-hand value, a property
                    // keyed "type" replaces the name.
                    CalviNorEventRequest.Action.MobileAction(
                        mapOf("type" to name) + properties
                    )
                }
            }
        }
        EventType.VIEW -> {
            // Within VIEW events, only BlockViewed is reported. The block type is sent as its
            // value string.
            when (this) {
                is AnalyticsScreenEvent.BlockViewed -> {
                    CalviNorEventRequest.Action.Impression(
                        blockId,
                        blockType.value
                    )
                }
                else -> {
                    null
                }
            }
        }
        else -> {
            null
        }
    }
}
