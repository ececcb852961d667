/*
 * Runs each action through the rest of the chain, then compares the pinned block list, pinned
 * refresh load state and selected tab with their values from before the action. If any of them
 * changed, it builds a pinned block feed from the new state and emits it on a shared flow,
 * launched in the given scope.
 */
package app.effects

import app.space.state.Action
import app.space.state.SpaceDetailsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import pinned.PinnedBlockFeed
import redux.LoadState
import app.store.Store

internal class PinnedBlockFeedInputEffect(
    private val scope: CoroutineScope,
    private val pinnedBlockFeedInput: MutableSharedFlow<PinnedBlockFeed>,
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        val oldPinnedBlockList = store.state.pinnedBlockList
        val oldPinnedRefreshLoadState = store.state.pinnedRefreshLoadState

        val oldFeedTab = store.state.selectedTab

        next(action)

        val newPinnedBlockList = store.state.pinnedBlockList
        val newPinnedRefreshLoadState = store.state.pinnedRefreshLoadState

        val newFeedTab = store.state.selectedTab

        val pinnedBlockListChanged = newPinnedBlockList != oldPinnedBlockList
        val pinnedRefreshLoadStateChanged = newPinnedRefreshLoadState != oldPinnedRefreshLoadState
        val selectedFeedTabChanged = oldFeedTab != newFeedTab

        if (pinnedBlockListChanged
            || pinnedRefreshLoadStateChanged
            || selectedFeedTabChanged
        ) {
            val pinnedBlockFeed = when {
                // A non-empty list takes priority over loading. For example, three posts with
                // refresh state Loading still produce Content that carries that Loading state, and
                // the append state is always Success.
                newPinnedBlockList.isNotEmpty() ->
                    PinnedBlockFeed.Content(
                        null,
                        posts = newPinnedBlockList,
                        pinnedRefreshState = newPinnedRefreshLoadState,
                        pinnedAppendState = LoadState.Success,
                        hasContentTab = false,
                    )
                // Loading is produced only for an empty list with a refresh in flight. An empty
                // list in any other state emits nothing, so collectors keep the last feed they
                // received.
                newPinnedRefreshLoadState is LoadState.Loading ->
                    PinnedBlockFeed.Loading(null)
                else -> null
            }

            pinnedBlockFeed?.let { feed ->
                scope.launch {
                    // emit can suspend, so it runs in a launched coroutine instead of on the
                    // synchronous dispatch path.
                    pinnedBlockFeedInput.emit(feed)
                }
            }
        }
    }

}
