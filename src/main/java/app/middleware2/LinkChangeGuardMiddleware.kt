package app.middleware2

import playback.PlaybackEvent
import app.postaction.Action
import app.postaction.LinkChangeBlocked
import app.postaction.PostAction
import app.postaction.Reactions

/**
 * Intercepts Init actions and replaces them with LinkChangeBlocked
 * when reactions are not enabled and their id differs from the owner id.
 */
class LinkChangeGuardMiddleware : (Action, Store, (Action) -> Unit) -> Unit {
    override fun invoke(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        // Checked before next: a blocked Init never goes downstream. Only LinkChangeBlocked does.
        if (action is PostAction.Init) {
            val state = store.state
            val isEnabled = state.reactions.enabled
            val currentLogicalId = state.reactions.id
            // Null unless playback is Loaded. In that case any non-null logical id counts as a
            // change and is blocked.
            val newOwnerId = (state.playbackEvent as? PlaybackEvent.Loaded)?.config?.owner?.id

            // If not enabled and the ID is trying to change, block it
            if (!isEnabled && currentLogicalId != null && currentLogicalId != newOwnerId) {
                next(LinkChangeBlocked)
                return
            }
        }
        next.invoke(action)
    }
}
