/*
 * Intercepts join and follow requests while the space details level is Limited and turns them into
 * navigation events. Those two actions never reach next. Every other action, and every action at
 * any other level, goes to next unchanged.
 */
package app.effects

import navigation.NavigationStore
import app.navigation.event.NavigationEvent
import app.space.state.Action
import app.space.state.Actions.FollowRequestAction
import app.space.state.Actions.JoinRequestAction
import app.space.state.SpaceDetailsLevel
import app.space.state.SpaceDetailsState
import app.store.Store

internal class NavigationMiddleware(
    private val navigationStore: NavigationStore
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        // The level is read before next runs, so the level in force when the action arrives
        // decides the routing.
        val hasSpaceDetailsLevelLimited = store.state.spaceDetailsLevel is SpaceDetailsLevel.Limited
        if (hasSpaceDetailsLevelLimited) {
            when (action) {
                is JoinRequestAction -> {
                    navigationStore.dispatch(NavigationEvent.AskToJoin)
                }

                is FollowRequestAction -> {
                    navigationStore.dispatch(NavigationEvent.Follow)
                }

                else -> {
                    next(action)
                }
            }
        } else {
            next(action)
        }
    }
}
