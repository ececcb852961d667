package analytics

/**
 * The app's analytics events, each with its name, kind and properties.
 */
sealed class AnalyticsEvent(name: String, category: EventType) : TrackingEvent(name, category) {

    /** A comment on the post [postId] written or edited, and saved. */
    data class PostCommentEdition(val postId: String) : AnalyticsEvent("post_comment_edition", EventType.USER_ACTION) {
        override val properties: Map<String, Any?>
            get() = mapOf("postId" to postId)
    }
}
