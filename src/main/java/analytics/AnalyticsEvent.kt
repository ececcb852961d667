package analytics

import app.content.CommunityRenderingType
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

    /** What the app's own analytics see of a screen (VIEW events, for them only). */
    sealed class AnalyticsScreenEvent(name: String) : AnalyticsEvent(name, EventType.VIEW) {
        /** The block [blockId], of the kind [blockType], came into view. */
        data class BlockViewed(val blockId: String, val blockType: BlockType) : AnalyticsScreenEvent("block_viewed") {
            override val properties: Map<String, Any?>
                get() = mapOf("blockId" to blockId, "blockType" to blockType.value)
        }
    }

    /** The explore (More) tab shown. */
    data object MoreTabEvent : AnalyticsEvent("more_tab", EventType.SCREEN_VIEW)

    /** The documents' top level shown. */
    data object DocumentsTopLevel : AnalyticsEvent("documents_top_level", EventType.SCREEN_VIEW)

    /** A link of the documents' top level opened, by its node's id. */
    data class DocumentsTopLevelOpenLink(val nodeId: String) : AnalyticsEvent("documents_top_level_open_link", EventType.USER_ACTION) {
        override val properties: Map<String, Any?> get() = mapOf("nodeId" to nodeId)
    }

    /** A page of the documents' top level opened, by its node's id and type. */
    data class DocumentsTopLevelOpenPage(val nodeId: String, val nodeType: String) :
        AnalyticsEvent("documents_top_level_open_page", EventType.USER_ACTION) {
        override val properties: Map<String, Any?> get() = mapOf("nodeId" to nodeId, "nodeType" to nodeType)
    }

    /** A section of the documents' top level opened, by its node's id. */
    data class DocumentsTopLevelOpenSection(val nodeId: String) : AnalyticsEvent("documents_top_level_open_section", EventType.USER_ACTION) {
        override val properties: Map<String, Any?> get() = mapOf("nodeId" to nodeId)
    }

    /** The home feed loaded with no post in it. */
    data object CommunityFeedEmpty : AnalyticsEvent("community_feed_empty", EventType.SCREEN_VIEW)

    /** A space or community shown, by its id, name and how it shows. */
    data class CommunityDetails(val id: String, val communityName: String, val renderingType: CommunityRenderingType?) :
        AnalyticsEvent("community_details", EventType.SCREEN_VIEW) {
        override val properties: Map<String, Any?> get() = spaceProperties(id, communityName, renderingType)
    }

    /** Asked to join a space or community. */
    data class CommunityDetailsAskToJoin(val id: String, val communityName: String, val renderingType: CommunityRenderingType?) :
        AnalyticsEvent("community_details_ask_to_join", EventType.USER_ACTION) {
        override val properties: Map<String, Any?> get() = spaceProperties(id, communityName, renderingType)
    }

    /** Followed a space or community. */
    data class CommunityDetailsFollow(val id: String, val communityName: String, val renderingType: CommunityRenderingType?) :
        AnalyticsEvent("community_details_follow", EventType.USER_ACTION) {
        override val properties: Map<String, Any?> get() = spaceProperties(id, communityName, renderingType)
    }

    /** Stopped following a space or community. */
    data class CommunityDetailsUnfollowEvent(val space: String, val communityName: String, val renderingType: CommunityRenderingType?) :
        AnalyticsEvent("community_details_unfollow", EventType.USER_ACTION) {
        override val properties: Map<String, Any?> get() = spaceProperties(space, communityName, renderingType)
    }

    /** Turned on the notifications of a space or community. */
    data class CommunityDetailsNotificationsEnable(val id: String, val communityName: String, val renderingType: CommunityRenderingType?) :
        AnalyticsEvent("community_details_notifications_enable", EventType.USER_ACTION) {
        override val properties: Map<String, Any?> get() = spaceProperties(id, communityName, renderingType)
    }

    /** Turned off the notifications of a space or community. */
    data class CommunityDetailsNotificationsDisable(val id: String, val communityName: String, val renderingType: CommunityRenderingType?) :
        AnalyticsEvent("community_details_notifications_disable", EventType.USER_ACTION) {
        override val properties: Map<String, Any?> get() = spaceProperties(id, communityName, renderingType)
    }

    /** Tapped to contribute to a space or community. */
    data class CommunityDetailsContributeTap(val id: String, val renderingType: CommunityRenderingType?) :
        AnalyticsEvent("community_details_contribute", EventType.USER_ACTION) {
        override val properties: Map<String, Any?> get() = spaceProperties(id, null, renderingType)
    }

    /** A tab of a space or community shown, one event per kind of tab. */
    sealed class CommunityDetailsEvent(tab: String) : AnalyticsEvent("community_details_$tab", EventType.SCREEN_VIEW) {
        abstract val communityId: String
        abstract val communityRenderingType: CommunityRenderingType?
        override val properties: Map<String, Any?> get() = spaceProperties(communityId, null, communityRenderingType)

        data class CommunityDetailsArticleEvent(override val communityId: String, override val communityRenderingType: CommunityRenderingType?) : CommunityDetailsEvent("articles")
        data class CommunityDetailsPostEvent(override val communityId: String, override val communityRenderingType: CommunityRenderingType?) : CommunityDetailsEvent("posts")
        data class CommunityDetailsEventEvent(override val communityId: String, override val communityRenderingType: CommunityRenderingType?) : CommunityDetailsEvent("events")
        data class CommunityDetailsFeedEvent(override val communityId: String, override val communityRenderingType: CommunityRenderingType?) : CommunityDetailsEvent("feed")
        data class CommunityDetailsHomepageEvent(override val communityId: String, override val communityRenderingType: CommunityRenderingType?) : CommunityDetailsEvent("homepage")
        data class CommunityDetailsLearningEvent(override val communityId: String, override val communityRenderingType: CommunityRenderingType?) : CommunityDetailsEvent("learning")
        data class CommunityDetailsFileLibraryEvent(override val communityId: String, override val communityRenderingType: CommunityRenderingType?) : CommunityDetailsEvent("file_library")
        data class CommunityDetailsCalendarEvent(override val communityId: String, override val communityRenderingType: CommunityRenderingType?) : CommunityDetailsEvent("calendar")
    }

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

    /** The post [postId] of the community [communityId] liked, or reacted to, on its page. */
    data class PostDetailsLike(val communityId: String, val postId: String) : AnalyticsEvent("post_details_like", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("communityId" to communityId, "postId" to postId)
    }

    /** The post [postId] opened in its editor from its page. */
    data class PostDetailsEdit(val postId: String) : AnalyticsEvent("post_details_edit", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("postId" to postId)
    }

    /** The report of the post opened from its page. */
    object PostDetailsReportPost : AnalyticsEvent("post_details_report_post", EventType.USER_ACTION)

    /** The post [postId] saved from its page. */
    data class PostDetailsSave(val postId: String) : AnalyticsEvent("post_details_save", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("postId" to postId)
    }

    /** The post [postId] taken out of the saved items from its page. */
    data class PostDetailsUnsave(val postId: String) : AnalyticsEvent("post_details_unsave", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("postId" to postId)
    }

    /** The owner registered to the event [eventId] from its page. */
    data class PostDetailsEventRegister(val eventId: String) : AnalyticsEvent("post_details_event_register", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("eventId" to eventId)
    }

    /** The owner took back their registration to the event [eventId] from its page. */
    data class PostDetailsEventUnregister(val eventId: String) : AnalyticsEvent("post_details_event_unregister", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("eventId" to eventId)
    }

    /** A video of the post [postId] opened from its page; [playlistId] when the video is in one. */
    data class PostDetailsPlayVideoOpen(
        val videoId: String,
        val communityId: String,
        val postId: String,
        val playlistId: String? = null,
    ) : AnalyticsEvent("post_details_play_video_open", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("playlistId" to playlistId, "videoId" to videoId, "communityId" to communityId, "postId" to postId)
    }

    /** A video link of the comment [commentId] under the post [postId] opened. */
    data class PostCommentPlayVideoOpen(
        val playlistId: String?,
        val videoId: String,
        val communityId: String,
        val postId: String,
        val commentId: String,
    ) : AnalyticsEvent("post_comment_play_video_open", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("playlistId" to playlistId, "videoId" to videoId, "communityId" to communityId, "postId" to postId, "commentId" to commentId)
    }

    /** A post shared to a community. */
    sealed class CommunityPostShare(where: String) : AnalyticsEvent("community_post_share_$where", EventType.USER_ACTION) {
        /** ... from the post's page. */
        object ShareInCommunityDetails : CommunityPostShare("details")
    }

    /** An article [contentId] shown. */
    data class ContentDetails(val contentId: String) : AnalyticsEvent("content_details", EventType.SCREEN_VIEW) {
        override val properties: Map<String, Any?> get() = mapOf("contentId" to contentId)
    }

    data class ContentDetailsLike(val contentId: String) : AnalyticsEvent("content_details_like", EventType.USER_ACTION) {
        override val properties: Map<String, Any?> get() = mapOf("contentId" to contentId)
    }

    /** A video link of the article [contentId] opened ([playlistId] when in a playlist). */
    data class ContentDetailsPlayVideoOpen(val playlistId: String?, val videoId: String, val contentId: String) :
        AnalyticsEvent("content_details_play_video_open", EventType.USER_ACTION) {
        override val properties: Map<String, Any?> get() = mapOf("playlistId" to playlistId, "videoId" to videoId, "contentId" to contentId)
    }

    /** A video link of the comment [commentId] on the article [contentId] opened. */
    data class ContentCommentPlayVideoOpen(val playlistId: String?, val videoId: String, val contentId: String, val commentId: String) :
        AnalyticsEvent("content_comment_play_video_open", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("playlistId" to playlistId, "videoId" to videoId, "contentId" to contentId, "commentId" to commentId)
    }

    object ContentDetailsOpenWebVersion : AnalyticsEvent("content_details_open_web_version", EventType.USER_ACTION)
    object ContentDetailsShareVia : AnalyticsEvent("content_details_share_via", EventType.USER_ACTION)
    object ContentCopyLink : AnalyticsEvent("content_copy_link", EventType.USER_ACTION)
    object ContentDetailsReportContent : AnalyticsEvent("content_details_report_content", EventType.USER_ACTION)
    object ContentCommentReport : AnalyticsEvent("content_comment_report", EventType.USER_ACTION)
    object ContentDetailsSeeOriginal : AnalyticsEvent("content_details_see_original", EventType.USER_ACTION)

    data class ContentCommentEdition(val contentId: String) : AnalyticsEvent("content_comment_edition", EventType.USER_ACTION) {
        override val properties: Map<String, Any?> get() = mapOf("contentId" to contentId)
    }

    data class ContentDetailsSave(val contentId: String) : AnalyticsEvent("content_details_save", EventType.USER_ACTION) {
        override val properties: Map<String, Any?> get() = mapOf("contentId" to contentId)
    }

    data class ContentDetailsUnsave(val contentId: String) : AnalyticsEvent("content_details_unsave", EventType.USER_ACTION) {
        override val properties: Map<String, Any?> get() = mapOf("contentId" to contentId)
    }

    /** The article translated into [language]. */
    data class ContentDetailsTranslate(val language: String) : AnalyticsEvent("content_details_translate", EventType.USER_ACTION) {
        override val properties: Map<String, Any?> get() = mapOf("language" to language)
    }
}

/** The properties of an event about a space or community. */
private fun spaceProperties(id: String, name: String?, renderingType: CommunityRenderingType?): Map<String, Any?> =
    mapOf("communityId" to id, "communityName" to name, "renderingType" to renderingType?.name)
