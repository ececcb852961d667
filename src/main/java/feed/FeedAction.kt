package feed

import analytics.AnalyticsEvent
import app.reaction.ReactionKind
import app.reaction.Resource
import app.stream.model.StreamItem
import contenttypes.ContentTypes
import errors.ErrorMessage
import playback.PlaybackEvent
import web.WebLink

/** What happens to the home feed: the screen's requests, and the loads' progress. */
sealed interface FeedAction

/** What the feed screen asks for. */
sealed class FeedRequest : FeedAction {
    /** The next page, after the last one loaded. */
    data object LoadRequested : FeedRequest()

    /** The feed again from its first page (pull-to-refresh, retry). */
    data object RefreshRequested : FeedRequest()

    /** Adds (isAdd) or takes back the owner's reaction of this kind on a post. */
    data class AddReaction(val resource: Resource, val kind: ReactionKind, val isAdd: Boolean) : FeedRequest()

    /** Opens the link [linkId] of the post [postId] of the community [communityId]. */
    data class OpenLink(val linkId: String, val communityId: String?, val postId: String?) : FeedRequest()

    /** The resolved link has been opened. */
    data object LinkOpened : FeedRequest()

    /** Tracks [event]. */
    data class TrackEvent(val event: AnalyticsEvent) : FeedRequest()
}

/** The pending link [url] resolved to [link]. */
data class LinkResolved(val link: WebLink, val url: String) : FeedAction

/** The owner did something with a piece of content of the feed. */
data class ContentAction(val content: ContentTypes) : FeedAction

/** The load of a next page. */
sealed class FeedLoadAction : FeedAction {
    data object Loading : FeedLoadAction()
    data class Loaded(val cursor: String?, val morePages: Boolean) : FeedLoadAction()
    data class Failed(val error: ErrorMessage) : FeedLoadAction()
}

/** The load of the first page. */
sealed class RefreshFeedAction : FeedAction {
    data object Loading : RefreshFeedAction()

    /** Loaded; force: the screen asked for it. */
    data class Loaded(val cursor: String?, val morePages: Boolean, val force: Boolean) : RefreshFeedAction()
    data class Failed(val error: ErrorMessage) : RefreshFeedAction()
}

/** Loads the first page again whatever the screen asked. */
data object ForceRefresh : FeedAction

/** The signed-in owner changed. */
data class FeedOwnerChanged(val playbackEvent: PlaybackEvent) : FeedAction

/** The cached items of the feed changed; null: none cached. */
data class FeedItemsChanged(val items: List<StreamItem>?) : FeedAction
