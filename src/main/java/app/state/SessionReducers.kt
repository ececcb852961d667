/*
 * One reducer maps ShowMessage actions to a message display state; the other resolves the channel
 * location from apiPost coordinates or resets it.
 */
package app.state

import component.ComponentFactoryKt
import app.space.state.Action
import space.ChannelLocation
import space.ShowMessage
import app.space.state.SpaceAction
import app.space.state.SpaceDetailsState

val SessionMessageReducer = { state: SpaceDetailsState, action: Action ->
    fun reduceMessage(state: SpaceDetailsState, action: Action): SpaceDetailsState {
        // when takes the first matching branch, so FailedAction and Clear must stay above the
        // broad ShowMessage check, which hides the message for any other ShowMessage.
        return when (action) {
            is ShowMessage.FailedAction -> state.copy(messageState = ComponentFactoryKt.Text(action.message))
            is ShowMessage.Clear -> state.copy(messageState = ComponentFactoryKt.Visible)
            is ShowMessage -> state.copy(messageState = ComponentFactoryKt.Hidden)
            else -> state
        }
    }
    reduceMessage(state, action)
}

val SessionLocationReducer = { state: SpaceDetailsState, action: Action ->
    fun reduceLocation(state: SpaceDetailsState, action: Action): SpaceDetailsState {
        val post = state.apiPost
        return when {
            // A LocationAction while apiPost is null falls through to else and keeps whatever
            // location the state already holds.
            action is SpaceAction.LocationAction && post != null -> state.copy(
                location = ChannelLocation.Resolved(post.coordinates.latitude, post.coordinates.longitude)
            )
            action is SpaceAction.ResetAction || action is SpaceAction.OpenAction || action is SpaceAction.CloseAction ||
                    action is SpaceAction.RefreshAction -> state.copy(location = ChannelLocation.Unresolved)
            else -> state
        }
    }
    reduceLocation(state, action)
}
