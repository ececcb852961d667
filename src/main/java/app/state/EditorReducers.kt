/*
 * Reducers for page flags, per-tab list entries, the banner, the top-level fetch state and the
 * sync timestamp; each returns a copy with one field reset or set, or the same state for other
 * actions. Tab-scoped changes read selectedTab, default a missing blockListStates entry with
 * orEmpty, and write the updated entry into a new map copy, leaving the previous state's map
 * untouched. With no selected tab, they return the state unchanged.
 */
package app.state

import redux.LoadState
import app.space.state.Action
import app.space.state.Actions
import app.space.state.ContentParent
import app.space.state.SpaceDetailsState
import app.space.state.WorkspaceChanged
import app.space.state.orEmpty

val pageFlagsReducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    reducePageFlags(state, action)
}

val toggleReducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    toggleCurrentPage(state, action)
}

val bannerReducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    reduceBanner(state, action)
}

val actionReducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    reduceAction(state, action)
}

val displayModeReducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    reduceDisplayMode(state, action)
}

/**
 * Enable resets the selected entry's fetchState and Disable resets its loadMoreState, both to
 * Idle; an absent entry is created from its orEmpty default.
 */
private fun toggleCurrentPage(state: SpaceDetailsState, action: Action): SpaceDetailsState =
    when (action) {
        Actions.Enable -> state.selectedTab?.let { current ->
            val defaults = state.blockListStates[current].orEmpty()
            val updated = defaults.copy(
                fetchState = LoadState.Idle,
            )
            state.copy(
                blockListStates = state.blockListStates.toMutableMap().apply {
                    put(current, updated)
                },
            )
        } ?: state

        Actions.Disable -> state.selectedTab?.let { current ->
            val defaults = state.blockListStates[current].orEmpty()
            val updated = defaults.copy(
                loadMoreState = LoadState.Idle,
            )
            state.copy(
                blockListStates = state.blockListStates.toMutableMap().apply {
                    put(current, updated)
                },
            )
        } ?: state

        else -> state
    }

/**
 * This resets the top-level fetchState, not the per-entry one that Actions.Enable resets.
 */
private fun reduceDisplayMode(state: SpaceDetailsState, action: Action): SpaceDetailsState {
    if (action != Actions.Reset) return state
    return state.copy(
        fetchState = LoadState.Idle,
    )
}

private fun reduceBanner(state: SpaceDetailsState, action: Action): SpaceDetailsState {
    if (action != Actions.Clear) return state
    return state.copy(successMessage = LoadState.Idle)
}

/**
 * Disable gets the same loadMoreState reset as in toggleCurrentPage, so running both reducers on
 * one action leaves the same entry.
 */
private fun reducePageFlags(state: SpaceDetailsState, action: Action): SpaceDetailsState =
    when (action) {
        Actions.Hide -> state.copy(
            connectionError = LoadState.Idle,
        )

        is Actions.Disable -> state.selectedTab?.let { current ->
            val defaults = state.blockListStates[current].orEmpty()
            val updated = defaults.copy(
                loadMoreState = LoadState.Idle,
            )
            state.copy(
                blockListStates = state.blockListStates.toMutableMap().apply {
                    put(current, updated)
                },
            )
        } ?: state

        else -> state
    }

/**
 * With a stored value of 5, Select(5) clears it to null, while Select(7) leaves 5 in place.
 */
private fun reduceAction(state: SpaceDetailsState, action: Action): SpaceDetailsState =
    when (action) {
        is WorkspaceChanged -> state.copy(
            latestSyncTimestamp = action.value,
        )

        is ContentParent -> state.copy(
            latestSyncTimestamp = action.value,
        )

        // Clears the current value only when the action refers to it; otherwise it is kept.
        is Actions.Select -> state.copy(
            latestSyncTimestamp = if (action.value == state.latestSyncTimestamp) null else state.latestSyncTimestamp,
        )

        else -> state
    }
