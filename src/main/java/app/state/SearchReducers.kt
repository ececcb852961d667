/*
 * Copies the query of a SearchQueryChanged action into newItemText and returns the state unchanged
 * for any other action.
 */
package app.state

import app.space.state.Action
import app.space.state.SearchQueryChanged
import app.space.state.SpaceDetailsState

val searchQueryReducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    reduceSearchQuery(state, action)
}

private fun reduceSearchQuery(state: SpaceDetailsState, action: Action): SpaceDetailsState {
    if (action !is SearchQueryChanged) return state
    return state.copy(
        newItemText = action.query,
    )
}
