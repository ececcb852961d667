/*
 * Forwards every action, then, for an emoji reaction request on a post, calls the add-reaction use
 * case in a coroutine with the loaded playback owner id as tenant. A loading update goes to next
 * at once, and the outcome is dispatched to the store later as a reaction update for that post.
 */
package app.middleware2

import errors.ErrorMessage
import app.base.delegate.TenantId
import playback.PlaybackEvent
import app.postaction.Action
import app.postaction.PostAction
import app.postaction.PostReactionUpdate
import app.reaction.Resource
import app.result.OperationResult
import redux.LoadState
import reactions.AddReactionUseCase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddReactionMiddleware(
    private val addReaction: AddReactionUseCase,
    private val scope: CoroutineScope,
    private val computationContext: CoroutineContext = Dispatchers.Default,
) : Middleware {
    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        // Forwarding comes first, so the request itself still reaches later middleware even when
        // no owner id is loaded.
        next(action)
        val ownerConfig = (store.state.playbackEvent as? PlaybackEvent.Loaded)?.config ?: return
        val tenantId = ownerConfig?.owner?.id ?: return
        if (action is PostAction.RequestEmojiReactionToPost) {
            next(PostReactionUpdate(action.postId, LoadState.Loading))
            scope.launch(context = computationContext) {
                // forceAdd true maps to ADD, while false passes a null mode.
                val operation = if (action.forceAdd) AddReactionUseCase.Mode.ADD else null
                when (val result = addReaction.execute(TenantId(tenantId), Resource.Post(action.postId), action.reaction, operation)) {
                    is OperationResult.Success -> store.dispatch(PostReactionUpdate(action.postId, LoadState.Success))
                    is OperationResult.Failure -> store.dispatch(PostReactionUpdate(action.postId, LoadState.Error(ErrorMessage.of(message = result.error.message ?: ""))))
                }
            }
        }
    }
}
