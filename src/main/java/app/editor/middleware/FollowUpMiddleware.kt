/*
 * On a refresh, after the action has gone on through next, emits two one-off effects in a fixed
 * order: first refresh the follow-up, then scroll to the top.
 */
package app.editor.middleware

import app.navigation.Action
import app.navigation.ContentDetailsState
import app.navigation.PageAction
import app.editor.effects.RefreshFollowUp
import app.editor.effects.ScrollToTop
import app.store.Middleware
import app.store.Store

internal class FollowUpMiddleware : Middleware<ContentDetailsState, Action> {
    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        next(action)
        if (action is PageAction.Refresh) {
            store.sendEffect(RefreshFollowUp)
            store.sendEffect(ScrollToTop)
        }
    }
}
