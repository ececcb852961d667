package app.middleware2

import app.comments.ContentLoadUseCase
import app.comments.ContentParent
import app.postaction.Action
import app.postaction.ItemsLoaded
import app.postaction.Reactions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Manages the async observation of the comment data stream (observe) once the comments source
 * is resolved.
 * Maps the emitted comment items into ItemsLoaded dispatches.
 */
class ObserveMiddleware(
    private val scope: CoroutineScope,
    private val useCase: ContentLoadUseCase
) : (Action, Store, (Action) -> Unit) -> Unit {
    /**
     * Single collection job. It is replaced only when a different resolved source appears.
     */
    private var job: Job? = null

    override fun invoke(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        // Track state transitions
        val previousState = store.state
        val prevSource = previousState.commentsSource

        // Forward action to reducer first
        next(action)

        // Capture state after reduction
        val newState = store.state
        // An equal resolved source after reduction keeps the existing collection instead of
        // restarting it.
        val source = newState.commentsSource

        // Start observation when the source changed to a resolved one
        if (source is ContentParent.PostId && prevSource != source) {
            // Kill any in-flight job
            job?.cancel()
            job =
                scope.launch {
                    // Runs until cancelled or the flow completes. Each emission dispatches
                    // ItemsLoaded through the store.
                    useCase.observe(source).collect { items ->
                        store.dispatch(ItemsLoaded(items))
                    }
                }
        }
    }
}
