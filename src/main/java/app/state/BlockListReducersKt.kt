/*
 * Builds two reducers over SpaceDetailsState. Each one finds one tab's BlockListState through
 * updatePageEntry, replaces it with an updated copy, and returns the state unchanged for any
 * action it does not handle. The main reducer handles space changes, opening the document library
 * and the four stages of a request. The action reducer only replaces a tab's items when a list has
 * loaded. Every helper below works through copy, so a previous state object is never changed in
 * place. Each helper that casts its action is only called from the when branch that has already
 * matched that action type.
 */
package app.state

import app.space.state.Action
import app.space.state.Actions.DocumentLibraryOpenedAction
import app.space.state.Actions.SpaceChangedAction
import app.space.state.BlockListItem
import app.space.state.BlockListState
import app.space.state.ListLoadedAction
import app.space.state.RequestAction
import app.space.state.SpaceDetailsState
import app.space.state.reset
import redux.LoadState.Error
import redux.LoadState.Idle
import redux.LoadState.Loading

private val mainReducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    reduceAppState(
        state,
        action,
    )
}

private val blockListActionReducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    reduceWithAction(
        state,
        action,
    )
}

private fun reduceWithAction(
    state: SpaceDetailsState,
    action: Action,
): SpaceDetailsState = when (action) {
    is ListLoadedAction ->
        updatePageEntry(state, action.feedType) {
            // The cast inside updateFromAction holds because this branch has already matched
            // ListLoadedAction, and filterIsInstance drops any loaded item that is not a
            // BlockListItem.
            it.updateFromAction(action)
        }
    else -> state
}

private fun BlockListState.updateFromAction(action: Action): BlockListState =
    this.copy(items = (action as ListLoadedAction).items.filterIsInstance<BlockListItem>())

private fun reduceAppState(
    state: SpaceDetailsState,
    action: Action,
): SpaceDetailsState = when (action) {
    is SpaceChangedAction ->
        updatePageEntry(state, action.feedType) {
            it.setFlagFromAction(action)
        }
    // resets the selected tab's block list and clears its range
    is DocumentLibraryOpenedAction -> {
        (state.selectedTab)?.let { selectedTab ->
            val blockListState = reset(
                state.blockListStates[selectedTab],
            ).copy(range = null)
            // Copying into a new map leaves the previous state's map untouched, and put either
            // adds the entry or replaces the existing one for that tab.
            val updatedMap = state.blockListStates.toMutableMap()
                .apply {
                    put(selectedTab, blockListState)
                }
            state.copy(
                blockListStates = updatedMap,
            )
        } ?: state
    }
    // isRequest selects between the range and the list variant of each update
    is RequestAction -> {
        // With isRequest true the stages drive rangeStatus: Started also sets listStatus to Idle,
        // Sized stores range and pending, Completed clears pending, and Failed puts the error into
        // rangeStatus.
        if (action.isRequest) {
            when (action) {
                is RequestAction.Started ->
                    updatePageEntry(state, action.feedType) {
                        it.swapStatus()
                    }
                is RequestAction.Sized ->
                    updatePageEntry(state, action.feedType) {
                        it.setSizedRange(action)
                    }
                is RequestAction.Completed ->
                    updatePageEntry(state, action.feedType) {
                        it.resetPending()
                    }
                is RequestAction.Failed ->
                    updatePageEntry(state, action.feedType) {
                        it.setRequestError(action)
                    }
            }
        } else {
            // Otherwise the same stages drive listStatus instead: Started sets rangeStatus to
            // Idle, Completed also sets completed to true, and Failed puts the error into
            // listStatus.
            when (action) {
                is RequestAction.Started ->
                    updatePageEntry(state, action.feedType) {
                        it.resetStatus()
                    }
                is RequestAction.Sized ->
                    updatePageEntry(state, action.feedType) {
                        it.setUnsizedRange(action)
                    }
                is RequestAction.Completed ->
                    updatePageEntry(state, action.feedType) {
                        it.markCompleted()
                    }
                is RequestAction.Failed ->
                    updatePageEntry(state, action.feedType) {
                        it.setResultError(action)
                    }
            }
        }
    }
    else -> state
}

private fun BlockListState.setFlagFromAction(
    action: Action,
): BlockListState = this.copy(
    spaceId = (action as SpaceChangedAction).spaceId,
)

private fun BlockListState.resetStatus() = this.copy(
    listStatus = Loading,
    rangeStatus = Idle,
)

private fun BlockListState.setSizedRange(
    action: Action,
) = this.copy(
    rangeStatus = Loading,
    range = (action as RequestAction.Sized).range,
    pending = action.pending,
)

private fun BlockListState.resetPending() = this.copy(
    rangeStatus = Loading,
    pending = false,
)

private fun BlockListState.setResultError(
    action: Action,
) = this.copy(
    listStatus = Error(
        (action as RequestAction.Failed).error,
    ),
)

private fun BlockListState.swapStatus() = this.copy(
    listStatus = Idle,
    rangeStatus = Loading,
)

private fun BlockListState.setUnsizedRange(
    action: Action,
) = this.copy(
    listStatus = Loading,
    range = (action as RequestAction.Sized).range,
    pending = action.pending,
)

private fun BlockListState.markCompleted() = this.copy(
    listStatus = Loading,
    pending = false,
    completed = true,
)

private fun BlockListState.setRequestError(
    action: Action,
) = this.copy(
    rangeStatus = Error((action as RequestAction.Failed).error),
)

/**
 * Exposes the private reducer lambdas; getActionReducer returns the one that applies
 * ListLoadedAction.
 */
fun getMainReducer() = mainReducer
fun getActionReducer() = blockListActionReducer
