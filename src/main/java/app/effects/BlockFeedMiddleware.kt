/*
 * Turns store changes on the selected tab into inputs for a block feed, emitted on a shared flow.
 * The middleware reads five values of the selected tab from the state, passes the action on, then
 * reads them again. Only when one of them differs does it pick one input: the items, a label, or a
 * clear. Emission runs in the injected scope, so dispatching never waits for the flow.
 */
package app.effects

import app.blockfeed.BlockFeedInput
import app.feed.FeedType
import redux.LoadState
import app.store.Store
import app.space.state.Action
import app.space.state.SpaceDetailsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class BlockFeedMiddleware(
    private val scope: CoroutineScope,
    private val blockFeedInput: MutableSharedFlow<BlockFeedInput>
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {
    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        // Snapshot taken before the action is passed on, so it holds the state as it was before
        // this action.
        val initialState = store.state
        val initialFeedItems = initialState.selectedTabItems
        val initialFeedProviderLoadingState = initialState.selectedTabSpaceLoadingState
        val initialFeedLoadingState = initialState.selectedTabLoadingState
        val initialFeedType = initialState.selectedTab
        val initialFeedVisibility = initialState.isSelectedTabVisible
        // Once this returns, store.state reflects the action, which is what the second snapshot
        // below relies on.
        next.invoke(action)
        val feedDetails = store.state
        val feedItems = feedDetails.selectedTabItems
        val feedProviderLoadingState = feedDetails.selectedTabSpaceLoadingState
        val feedLoadingState = feedDetails.selectedTabLoadingState
        val feedType = feedDetails.selectedTab
        val feedVisibility = feedDetails.isSelectedTabVisible

        // Each comparison uses equality, so a new list with the same items counts as unchanged.
        val feedItemsDidChange = feedItems != initialFeedItems
        val feedProviderLoadingStateDidChange = feedProviderLoadingState != initialFeedProviderLoadingState
        val feedLoadingStateDidChange = feedLoadingState != initialFeedLoadingState
        val feedTypeDidChange = feedType != initialFeedType
        val feedVisibilityDidChange = feedVisibility != initialFeedVisibility

        // Only feed the block list when something it depends on has changed
        if (feedItemsDidChange || feedProviderLoadingStateDidChange || feedLoadingStateDidChange || feedTypeDidChange || feedVisibilityDidChange) {
            val feedItemsAvailable = feedItems.isNotEmpty()
            // The cases are checked in order. Non-empty items win even if the provider state is
            // Success; a label is sent only with no items; Clear only when both fail and
            // visibility changed; otherwise nothing is sent.
            val emitEnum = when {
                feedItemsAvailable -> {
                    // Only four tab types get a non-empty value, for example EventList gives
                    // "EVENTS". Homepage, Learning, DocumentLibrary, Calendar and a null tab all
                    // give "".
                    val fixedFeedType = when (feedType) {
                        null -> ""

                        FeedType.Homepage -> ""
                        FeedType.PostList -> "POST_LIST"
                        FeedType.Feed -> "FEED"
                        FeedType.ArticleList -> "ARTICLE"
                        FeedType.EventList -> "EVENTS"
                        FeedType.Learning -> ""
                        FeedType.DocumentLibrary -> ""
                        FeedType.Calendar -> ""
                    }
                    // True only when the tab is enabled and is one of the four types above that
                    // have a non-empty value.
                    val blockShowing = feedDetails.isSelectedTabEnabled && (feedType == FeedType.PostList || feedType == FeedType.Feed || feedType == FeedType.ArticleList || feedType == FeedType.EventList)
                    BlockFeedInput.Items(fixedFeedType, feedItems, feedProviderLoadingState, feedLoadingState, blockShowing)
                }

                feedProviderLoadingState is LoadState.Success -> {
                    val fixedFeedType = when (feedType) {
                        null -> ""
                        FeedType.Homepage -> ""
                        FeedType.PostList -> "POST_LIST"
                        FeedType.Feed -> "FEED"
                        FeedType.ArticleList -> "ARTICLE"
                        FeedType.EventList -> "EVENTS"
                        FeedType.Learning -> ""
                        FeedType.DocumentLibrary -> ""
                        FeedType.Calendar -> ""
                    }
                    BlockFeedInput.Label(fixedFeedType)
                }

                feedVisibilityDidChange -> BlockFeedInput.Clear

                else -> null
            }
            if (emitEnum != null) {
                // emit suspends, so it runs in a coroutine launched in the middleware's scope
                // instead of inside invoke.
                scope.launch { blockFeedInput.emit(emitEnum) }
            }
        }
    }
}
