/*
 * Passes each action on, then on PostAction.Init, or when the post id in state changed, cancels
 * the running collection and starts a new one. The new coroutine dispatches PostDetailLoading and
 * then one PostDetailLoaded for every value the flow emits.
 */
package app.middleware2

import app.content.ContentId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.postaction.Action
import app.postaction.PostAction
import postdetail.PostDetailLoaded
import uievents.PostDetailLoading
import postusecase.GetPostDetail

class PostDetailMiddleware(private val scope: CoroutineScope, private val getPostDetail: GetPostDetail) :
    Middleware {

    private var job: Job? = null

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        // Captured before next(action) so that a change made by the reducer shows up in
        // selectionChanged.
        val previousPostDetailId = store.state.arguments.postId
        next(action)
        val postDetailId = store.state.arguments.postId
        val selectionChanged = previousPostDetailId != postDetailId

        if (action is PostAction.Init || selectionChanged) {
            job?.cancel()
            // Collection runs until the flow ends or the job is cancelled, so a new selection
            // stops updates for the old post.
            job = scope.launch {
                store.dispatch(PostDetailLoading(postDetailId))
                getPostDetail(ContentId.PostId(postDetailId))
                    .collect {
                        store.dispatch(PostDetailLoaded(it))
                    }
            }
        }
    }

}
