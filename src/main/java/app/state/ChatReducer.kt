package app.state

import space.Action
import space.ExternalLink
import app.space.state.SpaceDetailsState

/**
 * Only ExternalLink changes the state, storing its link; other actions pass through.
 */
val ChatReducer = { state: SpaceDetailsState, action: Action ->
    fun reduceChat(state: SpaceDetailsState, action: Action): SpaceDetailsState = when (action) {
        is ExternalLink -> state.copy(
            externalLink = action.link,
        )
        else -> state
    }

    reduceChat(
        state = state,
        action = action,
    )
}
