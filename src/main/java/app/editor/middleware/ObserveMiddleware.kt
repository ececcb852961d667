/*
 * Keeps one collection of the use case's content stream running for the observed identifier. It
 * compares the identifier and the loaded owner's tenant id before and after forwarding the action.
 * On a change it cancels the previous collection and starts a new one, dispatching each item as
 * ContentLoaded.
 */
package app.editor.middleware

import app.navigation.Action
import app.navigation.ContentDetailsState
import app.navigation.ContentLoaded
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import playback.PlaybackEvent
import app.store.Store
import usecase.EditorUseCase

class ObserveMiddleware(
    private val scope: CoroutineScope,
    private val useCase: EditorUseCase,
) : (Action, Store<ContentDetailsState, Action>, (Action) -> Unit) -> Unit {
    private var job: Job? = null

    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        val oldState = store.state
        val oldId = oldState.observedContentIdentifier
        val oldOwner = (oldState.ownerState as? PlaybackEvent.Loaded)?.config?.tenant?.id
        next(action)
        val newState = store.state
        val newId = newState.observedContentIdentifier
        val newOwner = (newState.ownerState as? PlaybackEvent.Loaded)?.config?.tenant?.id
        // Restart observation only when the identifier or its owner changed.
        val hasChange = oldId != newId || oldOwner != newOwner
        // Both an identifier and a loaded owner are required. When either becomes null, the
        // running job is left alone, not cancelled.
        if (newId == null || newOwner == null || !hasChange) {
            return
        }
        job?.cancel()
        job = scope.launch {
            useCase.observe(newId).collect { content ->
                store.dispatch(ContentLoaded(content))
            }
        }
    }
}
