/*
 * Reduces a SpaceChangedAction by clearing the range and storing the new spaceId on the selected
 * tab's BlockListState, and returns the state unchanged for any other action.
 */
package app.state

import app.space.state.Action
import app.space.state.Actions.SpaceChangedAction
import app.space.state.BlockListState
import app.space.state.SpaceDetailsState

private val reducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    reduce(
        state,
        action,
    )
}

private fun reduce(
    state: SpaceDetailsState,
    action: Action,
): SpaceDetailsState = when (action) {
    is SpaceChangedAction -> updatePageEntry(
        state,
        state.selectedTab,
    ) { spaceState ->
        spaceState.setFromAction(action)
    }
    else -> state
}

private fun BlockListState.setFromAction(
    action: Action,
) = this.copy(
    range = null,
    spaceId = (action as SpaceChangedAction).spaceId,
)

fun getReducer() = reducer
