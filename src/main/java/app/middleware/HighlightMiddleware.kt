/*
 * Passes every action on. For a Highlight action whose injection chain has a feed highlight, it
 * then hands that value to the highlight use case. A null anywhere in that chain skips the call.
 */
package app.middleware

import pn.HighlightableFeatureUseCase
import zs.Action
import zs.FeatureAction

class HighlightMiddleware(
    private val highlightableFeatureUseCase: HighlightableFeatureUseCase
): (Action, Store, (Action) -> Unit) -> Unit {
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
            is FeatureAction.Highlight -> {
                val id = action.exploreInjection?.feedModule?.feedHighlight
                id?.let {
                    highlightableFeatureUseCase.highlight(it)
                }
            }
        }
    }
}
