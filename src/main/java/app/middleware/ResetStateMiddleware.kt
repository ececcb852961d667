/*
 * Passes every action on. A Reset action is then turned into a separate ResetAction dispatched
 * through the store, so the reset runs through the full chain only after next has handled the
 * Reset itself.
 */
package app.middleware

import kd0.ResetAction
import zs.Action
import zs.FeatureAction

class ResetStateMiddleware: (Action, Store, (Action) -> Unit) -> Unit {
    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        handleAction(action, store, next)
    }

    private fun handleAction(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        next(action)

        when (action) {
            is FeatureAction.Reset -> {
                store.dispatch(ResetAction)
            }
        }
    }
}
