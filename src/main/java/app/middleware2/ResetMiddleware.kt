package app.middleware2

import app.commentsstore.ClearComments
import app.contentstore.ClearContent
import app.postaction.Action
import app.postaction.PostAction

/**
 * Handles Content and Comments reset logic.
 * Sends ClearContent and ClearComments to the store on Init.
 */
class ResetMiddleware : (Action, Store, (Action) -> Unit) -> Unit {
    /**
     * The clears run after next, so the chain handles Init before content and comments are
     * emptied.
     */
    override fun invoke(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        // Forward action through the chain
        next.invoke(action)

        // Clear content and comments on Init
        if (action is PostAction.Init) {
            store.dispatch(ClearContent)
            store.dispatch(ClearComments)
        }
    }
}
