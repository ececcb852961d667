/*
 * After the reducer runs, a SpaceSelectedAction is posted to the event bus as a SpaceIdEvent
 * carrying the selected space's id and the action's follow state.
 */
package app.effects

import community.eventbus.CommunityEvent
import eventbus.EventBus
import app.space.state.Action
import app.space.state.SpaceAction
import app.space.state.SpaceDetailsState
import app.store.Store

class EventPublishEffect(
    private val eventBus: EventBus
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        next.invoke(action)

        // The id is read from the updated state; with no space loaded, the method returns and
        // nothing is posted.
        val id = store.state.space?.space?.id ?: return

        when (action) {
            is SpaceAction.SpaceSelectedAction -> {
                eventBus.post(CommunityEvent.SpaceIdEvent(id, action.followState))
            }
        }
    }
}
