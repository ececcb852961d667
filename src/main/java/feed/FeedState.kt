package feed

import app.stream.model.StreamItem
import playback.PlaybackEvent
import redux.LoadState

/**
 * The home feed: the owner it is of, its items, the cursor of the next page (feedId) and whether
 * there is one (canLoad), how the loads of the first and the next page stand, and the link asked
 * for (pendingLink) until it is resolved to the one to open (link).
 */
data class FeedState(
    val playbackEvent: PlaybackEvent? = null,
    val items: List<StreamItem>? = null,
    val feedId: String? = null,
    val canLoad: Boolean = false,
    val loadStatus: LoadState = LoadState.Idle,
    val refreshStatus: LoadState = LoadState.Idle,
    val pendingLink: String? = null,
    val link: LinkResolved? = null,
)

/** The feed after an action; a reaction shows on its post at once. */
val feedReducer: (FeedState, FeedAction) -> FeedState = { state, action ->
    when (action) {
        is FeedOwnerChanged -> if (action.playbackEvent == state.playbackEvent) state else
            FeedState(playbackEvent = action.playbackEvent, items = state.items)
        is FeedItemsChanged -> state.copy(items = action.items)
        FeedLoadAction.Loading -> state.copy(loadStatus = LoadState.Loading)
        is FeedLoadAction.Loaded -> state.copy(loadStatus = LoadState.Success, feedId = action.cursor, canLoad = action.morePages)
        is FeedLoadAction.Failed -> state.copy(loadStatus = LoadState.Error(action.error))
        RefreshFeedAction.Loading -> state.copy(refreshStatus = LoadState.Loading)
        is RefreshFeedAction.Loaded -> state.copy(
            refreshStatus = LoadState.Success, loadStatus = LoadState.Idle, feedId = action.cursor, canLoad = action.morePages,
        )
        is RefreshFeedAction.Failed -> state.copy(refreshStatus = LoadState.Error(action.error))
        is FeedRequest.OpenLink -> state.copy(pendingLink = action.linkId)
        is LinkResolved -> state.copy(pendingLink = null, link = action)
        FeedRequest.LinkOpened -> state.copy(link = null)
        is FeedRequest.AddReaction -> state.copy(items = state.items?.map { item ->
            if (item.id != action.resource.id || item.liked == action.isAdd) item
            else item.copy(liked = action.isAdd, likes = item.likes + if (action.isAdd) 1 else -1)
        })
        else -> state
    }
}
