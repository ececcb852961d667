/*
 * A screen-view tracking event for opening a content page's link list, carrying the content and
 * widget ids as its properties.
 */
package com.calvinor.android.features.contentlegacy

import analytics.EventType
import analytics.TrackingEvent

/**
 * A content page's link list was shown.
 */
data class WidgetLinkEvent(
    private val contentId: String,
    private val widgetId: String,
) : TrackingEvent("Android | Content | Widget Link List > Open", EventType.SCREEN_VIEW) {

    override val properties: Map<String, Any?>
        get() = mapOf("contentId" to contentId, "widgetId" to widgetId)
}
