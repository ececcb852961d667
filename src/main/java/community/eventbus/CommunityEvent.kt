package community.eventbus

import app.feed.FollowState

/**
 * What changed about a community or space, told to every screen through the app's event bus: how
 * the person now follows it, or that it was changed or removed.
 */
sealed class CommunityEvent {
    data class SpaceIdEvent(val id: String, val followState: FollowState) : CommunityEvent()
    data class Updated(val id: String) : CommunityEvent()
    data class Removed(val id: String) : CommunityEvent()
}
