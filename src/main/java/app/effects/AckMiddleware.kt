package app.effects

import app.space.state.Action
import app.space.state.SpaceDetailsState
import app.space.state.Actions
import events.Ack
import app.store.Store

/**
 * Sends [Ack] after a documents request action has been passed on.
 */
class AckMiddleware : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        // Ack is sent only after the request has gone through the rest of the chain.
        next(action)
        if (action is Actions.DocumentsRequestAction) {
            store dispatch Ack
        }
    }
}
