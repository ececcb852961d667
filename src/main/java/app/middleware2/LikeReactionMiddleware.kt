/*
 * Consumes like and unlike requests for posts and turns them into thumbs-up reaction calls,
 * passing every other action on unchanged. The owner id of a loaded playback event serves as the
 * tenant. With it, a loading update goes to next, the use case runs on the computation context
 * with ADD or REMOVE, and the result is dispatched to the store as a reaction update.
 */
package app.middleware2

import app.base.delegate.TenantId
import errors.ErrorMessage
import playback.PlaybackEvent
import app.postaction.Action
import app.postaction.LikeState
import app.postaction.PostAction
import app.postaction.PostReactionUpdate
import app.reaction.ReactionKind
import app.reaction.Resource
import app.result.OperationResult
import redux.LoadState
import reactions.AddReactionUseCase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LikeReactionMiddleware(
    private val addReaction: AddReactionUseCase,
    private val scope: CoroutineScope,
    private val computationContext: CoroutineContext = Dispatchers.Default,
) : Middleware {
    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        // The owner id is read for every action, though only like requests use it.
        val loaded = store.state.playbackEvent as? PlaybackEvent.Loaded
        val fakeId = loaded?.config?.owner?.id
        if (action is PostAction.RequestLikePost) {
            // Like requests are consumed here; without an owner id nothing is sent
            if (fakeId != null) {
                next(PostReactionUpdate(action.postId, LoadState.Loading))
                scope.launch(context = computationContext) {
                    // This when is an expression that covers both like states, so a new LikeState
                    // value would fail to compile until it is mapped here.
                    val operation = when (action.newLikeState) {
                        LikeState.LIKE -> AddReactionUseCase.Mode.ADD
                        LikeState.UNLIKE -> AddReactionUseCase.Mode.REMOVE
                    }
                    val result = addReaction.execute(
                        tenantId = TenantId(fakeId),
                        resource = Resource.Post(action.postId),
                        kind = ReactionKind.THUMBS_UP,
                        mode = operation,
                    )
                    // Failure and success both end the loading state for the same post id.
                    when (result) {
                        is OperationResult.Failure -> store.dispatch(PostReactionUpdate(action.postId, LoadState.Error(ErrorMessage.of(result.error.message ?: ""))))
                        is OperationResult.Success -> store.dispatch(PostReactionUpdate(action.postId, LoadState.Success))
                    }
                }
            }
        } else {
            next(action)
        }
    }
}
