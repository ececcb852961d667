/*
 * Sets formatToolbarOpacity to a ContentState variant for status actions and returns the same
 * state for everything else, including non-status actions filtered out before the when. Refresh
 * applies unconditionally, Load and Open apply only once a space is stored, and Close applies only
 * when that space has the COMMUNITY rendering type.
 */
package app.state

import app.content.CommunityRenderingType
import app.space.state.Action
import app.space.state.Actions
import app.space.state.ContentState
import app.space.state.SpaceDetailsState
import app.space.state.StatusAction

val statusReducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    reduceStatus(state, action)
}

private fun reduceStatus(state: SpaceDetailsState, action: Action): SpaceDetailsState =
    if (action !is StatusAction) {
        state
    } else when (action) {
        is Actions.Load -> {
            if (state.space != null) {
                state.copy(
                    formatToolbarOpacity = ContentState.Idle,
                )
            } else {
                state
            }
        }

        Actions.Refresh -> {
            state.copy(
                formatToolbarOpacity = ContentState.Ready,
            )
        }

        Actions.Open -> {
            if (state.space != null) {
                state.copy(
                    formatToolbarOpacity = ContentState.Empty,
                )
            } else {
                state
            }
        }

        Actions.Close -> {
            // takeIf gives null both for a missing space and for any other rendering type, so
            // either case leaves the state as is.
            val tabs = state.space?.takeIf { it.renderingType == CommunityRenderingType.COMMUNITY }
            if (tabs != null) {
                state.copy(
                    formatToolbarOpacity = ContentState.Done,
                )
            } else {
                state
            }
        }

        else -> state
    }
