/*
 * Idle hides the profile and Loading shows it; any other action returns the state unchanged.
 */
package app.state

import component.ComponentFactoryKt
import app.space.state.Action
import app.space.state.LoadState
import app.space.state.SpaceDetailsState

/**
 * The inner when has no else, so any new LoadState case must get its own branch here.
 */
val ProfileReducer = { state: SpaceDetailsState, action: Action ->
    fun reduceProfile(state: SpaceDetailsState, action: Action): SpaceDetailsState = when (action) {
        is LoadState -> when (action) {
            LoadState.Idle -> state.copy(
                profileState = ComponentFactoryKt.Hidden,
            )
            LoadState.Loading -> state.copy(
                profileState = ComponentFactoryKt.Visible,
            )
        }
        else -> state
    }

    reduceProfile(
        state = state,
        action = action,
    )
}
