/*
 * Starts loading comments when the commentable entity or its owner id changes, or on a reload, and
 * then dispatches the result. The ids are read from the store before and after next, so the
 * decision compares the state the action produced with the state it replaced. A load first sends
 * Loading through next and then runs the use case in a coroutine on the given scope, dispatching
 * Loaded or Failed through the store. The owner id is present only while the owner state is
 * PlaybackEvent.Loaded, so no load starts before that.
 */
package app.editor.middleware

import app.comments.ContentLoadUseCase
import app.comments.ContentParent
import app.content.models.LoadResult
import app.navigation.Action
import app.navigation.ContentDetailsState
import app.navigation.ContentLoadAction
import app.navigation.PageAction
import playback.PlaybackEvent
import redux.LoadState
import app.store.Middleware
import app.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ContentLoadMiddleware(
    private val scope: CoroutineScope,
    private val useCase: ContentLoadUseCase,
) : Middleware<ContentDetailsState, Action> {

    /**
     * Handle of the latest load. Each new load cancels the previous job before replacing it.
     */
    private var pendingJob: Job? = null

    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        val state = store.state
        val oldCommentableEntityIdentifier = state.commentableEntityIdentifier
        val oldOwnerId = (state.ownerState as? PlaybackEvent.Loaded)?.config?.owner?.id

        next(action)

        val newState = store.state

        val newCommentableEntityIdentifier = newState.commentableEntityIdentifier
        val newOwnerId = (newState.ownerState as? PlaybackEvent.Loaded)?.config?.owner?.id
        // Example: an owner id going from "a" to "b" makes this false, so a load starts even while
        // another is running. Unchanged ids with no Reload start nothing.
        val ownerIdsAreTheSame = oldCommentableEntityIdentifier == newCommentableEntityIdentifier && oldOwnerId == newOwnerId

        // While a load for the same ids is in progress, no new load starts, not even on Reload.
        val isAlreadyLoadingSameId = newState.commentLoadingState is LoadState.Loading && ownerIdsAreTheSame
        val isRefresh = action is PageAction.Reload

        // when OwnerId and ObjectId are not changing, this middleware
        // should trigger content load only on refresh action
        if (
            newCommentableEntityIdentifier != null &&
            newOwnerId != null &&
            !isAlreadyLoadingSameId &&
            (!ownerIdsAreTheSame || isRefresh)
        ) {
            fetchAndDispatch(store, next, newOwnerId, newCommentableEntityIdentifier)
        }
    }

    private fun fetchAndDispatch(
        store: Store<ContentDetailsState, Action>,
        next: (Action) -> Unit,
        ownerId: String,
        contentParent: ContentParent,
    ) {
        next(ContentLoadAction.Loading)
        pendingJob?.cancel()
        pendingJob = scope.launch {
            when (val result = useCase.load(ownerId = ownerId, contentParent = contentParent)) {
                is LoadResult.Success -> store.dispatch(ContentLoadAction.Loaded(result.value))
                is LoadResult.Error -> store.dispatch(ContentLoadAction.Failed(result.error))
            }
        }
    }
}
