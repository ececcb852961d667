/*
 * Passes each action on, then handles PostAction.RequestPinPost only when the pin state is not
 * already Loading. It reports the start, then runs pinPost in the scope. Success posts an
 * analytics event and dispatches PinPostSucceeded. Failure dispatches PinPostFailed with a
 * message. No job is kept, so the Loading check is the only guard against overlapping pin
 * requests.
 */
package app.middleware2

import analytics.AnalyticsEvents
import errors.ErrorMessage
import eventbus.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import outcome.onFailure
import outcome.onSuccess
import postdetail.PinPostAction
import app.postaction.Action
import app.postaction.PostAction
import app.resources.ResourceIds2
import redux.LoadState
import postusecase.PinPost

class PinPostMiddleware(
    private val scope: CoroutineScope,
    private val pinPost: PinPost,
    private val eventBus: EventBus,
) : Middleware {
    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        next(action)
        // Read after next(action), so it reflects the state once this action has been reduced.
        val isPinning = store.state.pinState is LoadState.Loading
        if (action is PostAction.RequestPinPost && isPinning.not()) {
            next(PinPostAction.PinPostStarted(action.postId))

            scope.launch {
                val result = pinPost(action.postId, action.communityId, action.newPinState)
                result.onSuccess {
                    // The analytics event is posted before the success action is dispatched.
                    eventBus.post(AnalyticsEvents.PinPost(action.postId, action.communityId, action.newPinState))
                    store.dispatch(PinPostAction.PinPostSucceeded(action.postId))
                    result
                }
                // Chained on result itself rather than on the value onSuccess returns. Each block
                // returns result.
                result.onFailure { error ->
                    val errorMessage = error.code
                        ?.let { ErrorMessage.fromString(it) }
                        ?: ErrorMessage.fromResource(ResourceIds2.fallbackError)
                    store.dispatch(PinPostAction.PinPostFailed(action.postId, errorMessage))
                    result
                }
            }
        }
    }
}
