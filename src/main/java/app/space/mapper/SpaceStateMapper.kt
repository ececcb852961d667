package app.space.mapper

import app.space.state.Action
import app.space.state.SpaceDetailsState
import app.store.Store

/**
 * Maps the space store's state to the state the space screen shows, which is the store's state
 * as it is.
 */
object SpaceStateMapper {
    fun map(store: Store<SpaceDetailsState, Action>, state: SpaceDetailsState): SpaceDetailsState = state
}
