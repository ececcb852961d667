package app.middleware2

import app.content.ContentId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mappers.toUiError
import outcome.onFailure
import outcome.onSuccess
import postdetail.MediaUrlBuilder
import app.postaction.PostAction
import postdetail.PostState
import postdetail.PostViewAction
import app.store.Store
import usecase.LoadPost

class LoadPostMiddleware(private val scope: CoroutineScope, private val loadPost: LoadPost) :
    (PostAction, Store<PostState>, (PostAction) -> Unit) -> Unit {

    private var job: Job? = null

    override fun invoke(action: PostAction, store: Store<PostState>, next: (PostAction) -> Unit) {
        val previousPostDetailId = store.state.postDetail.id
        next(action)
        val postDetailId = store.state.postDetail.id
        val selectionChanged = postDetailId != previousPostDetailId

        // Selected reloads even when the id is unchanged, unlike the id-change check alone.
        val shouldLoad = action is PostViewAction.Init || selectionChanged || action is PostViewAction.Selected

        if (shouldLoad) {
            // Cancel any pending load so a late result for an old id is never dispatched.
            job?.cancel()
            // Loading goes to next at once, so the state shows loading before the coroutine
            // starts.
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
