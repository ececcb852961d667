/*
 * Passes each action on down the chain, then starts loading a post when the action is
 * PostAction.Init or PostAction.Selected, or when the reduced state's post id differs from the id
 * before the action. A single job is kept, and it is cancelled before each new load starts.
 * MediaUrlBuilder.Loading goes out at once through next, while Loaded or Failed is dispatched to
 * the store later, from the coroutine.
 */
package app.middleware2

import app.content.ContentId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mappers.toUiError
import outcome.onFailure
import outcome.onSuccess
import postdetail.MediaUrlBuilder
import app.postaction.Action
import app.postaction.PostAction
import postusecase.LoadPost

class LoadPostMiddleware(private val scope: CoroutineScope, private val loadPost: LoadPost) :
    Middleware {

    private var job: Job? = null

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        // Read before next(action) so that a post id changed by this action's reduction can be
        // detected.
        val previousPostDetailId = store.state.arguments.postId
        next(action)
        val postDetailId = store.state.arguments.postId
        val selectionChanged = postDetailId != previousPostDetailId

        val shouldLoad = action is PostAction.Init || selectionChanged || action is PostAction.Selected

        if (shouldLoad) {
            // Cancels the earlier load so that its result is not dispatched after a newer request.
            job?.cancel()
            // Sent before the launch, so the Loading state always comes before that request's
            // Loaded or Failed.
            next(MediaUrlBuilder.Loading)
            job = scope.launch {
                val result = loadPost(ContentId.PostId(postDetailId))
                result.onSuccess {
                    store.dispatch(MediaUrlBuilder.Loaded)
                    result
                }.onFailure {
                    store.dispatch(MediaUrlBuilder.Failed(it.toUiError()))
                    result
                }
            }
        }
    }

}
