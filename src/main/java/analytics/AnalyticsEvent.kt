package analytics

import app.content.ContentId

/**
 * The app's analytics events, each with its name, kind and properties.
 */
sealed class AnalyticsEvent(name: String, category: EventType) : TrackingEvent(name, category) {

    /** The sign-in page of the social network [socialNetwork] shown, to connect it for social advocacy. */
    data class SocialAdvocacyConnector(val socialNetwork: String) : AnalyticsEvent("social_advocacy_connector", EventType.SCREEN_VIEW) {
        override val properties: Map<String, Any?>
            get() = mapOf("socialNetwork" to socialNetwork)
    }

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

    /** The post editor shown, for a post of the community [communityId] ([postId] when editing). */
    data class PostForm(val communityId: String, val postId: String?) : AnalyticsEvent("post_form", EventType.SCREEN_VIEW) {
        override val properties: Map<String, Any?>
            get() = mapOf("communityId" to communityId, "postId" to postId)
    }

    object PostFormAttachImageFromCamera : AnalyticsEvent("post_form_attach_image_camera", EventType.USER_ACTION)
    object PostFormAttachImageFromDevice : AnalyticsEvent("post_form_attach_image_device", EventType.USER_ACTION)
    object PostFormAttachImageFromMediaLibrary : AnalyticsEvent("post_form_attach_image_media_library", EventType.USER_ACTION)
    object PostFormAttachVideoFromCamera : AnalyticsEvent("post_form_attach_video_camera", EventType.USER_ACTION)
    object PostFormAttachVideoFromDevice : AnalyticsEvent("post_form_attach_video_device", EventType.USER_ACTION)
    object PostFormAttachVideoFromMediaLibrary : AnalyticsEvent("post_form_attach_video_media_library", EventType.USER_ACTION)
    object PostFormAttachPlayVideoFromCamera : AnalyticsEvent("post_form_attach_play_video_camera", EventType.USER_ACTION)
    object PostFormAttachPlayVideoFromDevice : AnalyticsEvent("post_form_attach_play_video_device", EventType.USER_ACTION)
    object PostFormAttachFileFromDevice : AnalyticsEvent("post_form_attach_file_device", EventType.USER_ACTION)
    object PostFormAttachFileFromMediaLibrary : AnalyticsEvent("post_form_attach_file_media_library", EventType.USER_ACTION)
    object PostFormAttachLink : AnalyticsEvent("post_form_attach_link", EventType.USER_ACTION)
    object PostFormMention : AnalyticsEvent("post_form_mention", EventType.USER_ACTION)

    /** The post published ([postId] when an edited post). */
    data class PostFormPublish(val postId: String?) : AnalyticsEvent("post_form_publish", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("postId" to postId)
    }

    /** The subtitle language of the uploaded video [videoId] changed. */
    data class PostFormChangeVideoLanguage(val videoId: String) : AnalyticsEvent("post_form_change_video_language", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("videoId" to videoId)
    }
}
