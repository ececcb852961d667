package app.space.state

import app.pane.PaneState
import redux.LoadState
import tabs.SelectedTabState

/**
 * One tab of a space: its name, whether it can be used and seen, its filter, its list and how its
 * loads stand: the list's, and the range's (the page of the feed last asked for, [pending] while
 * more may come, [completed] once the last came).
 */
data class BlockListState(
    val name: String? = null,
    val isEnabled: Boolean = true,
    val isVisible: Boolean = true,
    val selectedTabState: SelectedTabState = SelectedTabState(),
    val loadingState: LoadState? = LoadState.Empty,
    val spaceLoadingState: LoadState? = LoadState.Empty,
    val items: List<BlockListItem> = emptyList(),
    val spaceId: String? = null,
    val range: List<Any>? = null,
    val pending: Boolean = false,
    val completed: Boolean = false,
    val listStatus: LoadState = LoadState.Idle,
    val rangeStatus: LoadState = LoadState.Idle,
    val fetchState: LoadState = LoadState.Idle,
    val loadMoreState: LoadState = LoadState.Idle,
    val paneState: PaneState? = null,
)

/**
 * A tab with no state yet reads as an empty, enabled and visible one.
 */
fun BlockListState?.orEmpty(): BlockListState = this ?: BlockListState()

/**
 * The tab's entry with its list and loads started over; its name, flags and filter stay.
 */
fun reset(state: BlockListState?): BlockListState = state.orEmpty().let {
    BlockListState(it.name, it.isEnabled, it.isVisible, it.selectedTabState, spaceId = it.spaceId, range = it.range)
}
