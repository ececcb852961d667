/*
 * Stores the URI of an ExternalLink action as the state's externalLink and returns the state
 * unchanged for every other action.
 */
package app.state

import app.space.state.Action
import app.space.state.ExternalLink
import app.space.state.SpaceDetailsState

val ChatReducer = { state: SpaceDetailsState, action: Action ->
    fun reduceChat(state: SpaceDetailsState, action: Action): SpaceDetailsState = when (action) {
        is ExternalLink -> state.copy(
            externalLink = action.uri,
        )
        else -> state
    }

    reduceChat(
        state = state,
        action = action,
    )
}
