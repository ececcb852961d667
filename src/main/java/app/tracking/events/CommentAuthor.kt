package app.tracking.events

import analytics.EventType
import analytics.TrackingEvent

/** A comment written by the person [userId] on the content [contentId], for the trackers. */
data class CommentAuthor(val userId: String, val contentId: String) : TrackingEvent("comment_author", EventType.USER_ACTION) {
    override val properties: Map<String, Any?>
        get() = mapOf("userId" to userId, "contentId" to contentId)
}
