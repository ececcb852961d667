/*
 * Sets learningType from a LearningType action's type field; every other action passes the state
 * through untouched.
 */
package app.state

import app.space.state.Action
import space.LearningType
import app.space.state.SpaceDetailsState

val ScreenStateReducer = { state: SpaceDetailsState, action: Action ->
    fun reduceState(state: SpaceDetailsState, action: Action): SpaceDetailsState = when (action) {
        is LearningType -> state.copy(
            learningType = action.type,
        )
        else -> state
    }

    reduceState(
        state = state,
        action = action,
    )
}
