package analytics

import app.content.ContentId

/**
 * The app's analytics events, each with its name, kind and properties.
 */
sealed class AnalyticsEvent(name: String, category: EventType) : TrackingEvent(name, category) {

    /** A comment on the post [postId] written or edited, and saved. */
    data class PostCommentEdition(val postId: String) : AnalyticsEvent("post_comment_edition", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("postId" to postId)
    }

    /** The home feed loaded with no post in it. */
    data object CommunityFeedEmpty : AnalyticsEvent("community_feed_empty", EventType.SCREEN_VIEW)

    /** A video link of a post of the home feed opened; [playlistId] when the video is in one. */
    data class CommunityFeedPlayVideoOpen(
        val playlistId: String?,
        val videoId: String,
        val communityId: String?,
        val postId: String?,
    ) : AnalyticsEvent("community_feed_play_video_open", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("playlistId" to playlistId, "videoId" to videoId, "communityId" to communityId, "postId" to postId)
    }

    /** The owner registered to the event [eventId] from the home feed. */
    data class CommunityFeedEventRegister(val eventId: ContentId.EventId) : AnalyticsEvent("community_feed_event_register", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("eventId" to eventId.id)
    }

    /** The owner took back their registration to the event [eventId] from the home feed. */
    data class CommunityFeedEventUnregister(val eventId: ContentId.EventId) : AnalyticsEvent("community_feed_event_unregister", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("eventId" to eventId.id)
    }
}
