/*
 * Keeps at most one running subscription to updates for the current post's parent content, and
 * restarts it when an action changes that value. Each emitted update is dispatched to the store as
 * PostUpdated.
 */
package app.middleware2

import app.content.Space
import app.content.SpaceRequest
import app.postaction.Action
import app.postaction.PostUpdated
import usecase.SpaceUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StreamMiddleware(
    private val scope: CoroutineScope,
    private val useCases: SpaceUseCase
) : (Action, Store, (Action) -> Unit) -> Unit {

    private var job: Job? = null

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        val space = store.state.post?.parentContent
        next(action)
        val newSpace = store.state.post?.parentContent
        if (space != newSpace) {
            // The old stream is cancelled even when the new value is null, so clearing the post
            // stops updates without starting a new stream.
            job?.cancel()
            if (newSpace != null) {
                job = scope.launch {
                    useCases.observe(SpaceRequest.Observe(Space(newSpace))).collect {
                        val message = PostUpdated(it)
                        store.dispatch(message)
                    }
                }
            }
        }
    }
}
