package app.middleware2

import app.comments.ContentLoadUseCase
import app.content.models.LoadResult
import playback.PlaybackEvent
import app.postaction.Action
import app.postaction.LoadAction
import app.postaction.PostAction
import app.postaction.Reactions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Manages the async load lifecycle for comments.
 * Reacts to state changes (source, owner, post) and post selection events.
 * Maps UseCase results into LoadAction feedback dispatches.
 */
class ContentLoadMiddleware(
    private val scope: CoroutineScope,
    private val useCase: ContentLoadUseCase
) : (Action, Store, (Action) -> Unit) -> Unit {
    /**
     * Holds the single in-flight load. It is replaced on every restart and set to null only by
     * cancelJob.
     */
    private var job: Job? = null

    override fun invoke(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        // Track state transitions
        val previousState = store.state
        // Snapshot taken before next(action) so the comparison below sees exactly what this action
        // changed.
        val prevCommentsSource = previousState.commentsSource
        // Null unless playback is Loaded, so no load can start before the playback config arrives.
        val prevOwnerId = (previousState.playbackEvent as? PlaybackEvent.Loaded)?.config?.owner?.id
        val prevPostId = previousState.post?.uid

        // Forward action to reducer first
        next(action)

        // Capture state after reduction
        val newState = store.state
        val commentsSource = newState.commentsSource
        val resolvedOwnerId = (newState.playbackEvent as? PlaybackEvent.Loaded)?.config?.owner?.id
        val postId = newState.post?.uid

        // Decide if we should start loading
        val didSourceOrOwnerChange =
            !(prevCommentsSource == commentsSource && prevOwnerId == resolvedOwnerId)
        val didPostChange = postId != prevPostId
        val isSelectedAction = action is PostAction.Selected

        // A post change cancels and reports Cleared even when no new load follows, e.g. when the
        // new post id is null.
        if (didPostChange) {
            // Kill any in-flight job due to the post change
            cancelJob(next)
        }

        // All three values must be non-null. Selected forces a reload even when source, owner and
        // post are unchanged.
        if (commentsSource != null &&
            resolvedOwnerId != null &&
            postId != null &&
            (didSourceOrOwnerChange || didPostChange || isSelectedAction)
        ) {
            // Cancel previous job and set the state to loading immediately
            cancelJob(next)
            next(LoadAction.Loading)

            // Async Load Logic
            job?.cancel()
            job =
                scope.launch {
                    // The post id only gates the load; the request itself uses just the source and
                    // the owner id.
                    val result = useCase.load(resolvedOwnerId, commentsSource)
                    when (result) {
                        is LoadResult.Success -> {
                            // The result arrives after invoke has returned, so it re-enters
                            // through store.dispatch instead of next.
                            store.dispatch(LoadAction.Loaded(result.value))
                        }
                        is LoadResult.Error -> {
                            store.dispatch(LoadAction.Failed(result.error))
                        }
                    }
                }
        }
    }

    // Cancels a running load and reports it as cleared
    private fun cancelJob(next: (Action) -> Unit) {
        // Cleared is emitted only when a job existed. With no running load this does nothing.
        job?.let {
            it.cancel()
            next(LoadAction.Cleared)
            job = null
        }
    }
}
