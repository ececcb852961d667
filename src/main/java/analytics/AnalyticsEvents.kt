package analytics

import app.postaction.PinState

/** Events the screens post on the app's event bus for the analytics. */
sealed class AnalyticsEvents {
    /** The post [postId] of the community [communityId] pinned or unpinned. */
    data class PinPost(val postId: String, val communityId: String, val pinState: PinState) : AnalyticsEvents()
}
