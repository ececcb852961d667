package app.space.state

import redux.LoadState
import tabs.SelectedTabState

/**
 * One tab of a space: its name, whether it can be used and seen, and its list.
 */
data class TabState(
    val name: String? = null,
    val isEnabled: Boolean = true,
    val isVisible: Boolean = true,
    val selectedTabState: SelectedTabState = SelectedTabState(),
    val loadingState: LoadState? = LoadState.Empty,
    val spaceLoadingState: LoadState? = LoadState.Empty,
    val items: List<BlockListItem> = emptyList(),
)

/**
 * A tab with no state yet reads as an empty, enabled and visible one.
 */
fun TabState?.orEmpty(): TabState = this ?: TabState()
