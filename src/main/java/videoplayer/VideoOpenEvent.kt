/*
 * Reports a screen view of a video page, with the video's id as its only property.
 */
package videoplayer

import analytics.EventType
import analytics.TrackingEvent

/**
 * A video page opened a video.
 */
data class VideoOpenEvent(
    private val videoId: String,
) : TrackingEvent("Android | Video > Open", EventType.SCREEN_VIEW) {

    override val properties: Map<String, Any?>
        get() = mapOf("videoId" to videoId)
}
