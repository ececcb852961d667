/*
 * Loads the item for the current entity identifier and tenant, using the same before-and-after
 * comparison as the comment loader but keyed on the tenant id. After next, a tenant that differs
 * from the state's organization id dispatches OrganizationMismatch and stops, so no load starts
 * for that tenant. Otherwise a load sends Loading through next, cancels any earlier job and
 * dispatches Loaded, Empty or Failed from a coroutine.
 */
package app.editor.middleware

import app.items.ItemLoadResult
import app.items.ItemLoadUseCase
import app.items.ItemLoadedEffect
import app.model.ref.ItemRef
import app.navigation.Action
import app.navigation.ContentDetailsState
import app.navigation.ContentLoadingState
import app.navigation.ItemLoadAction
import app.navigation.OrganizationMismatch
import app.navigation.PageAction
import playback.PlaybackEvent
import app.store.Middleware
import app.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ItemLoadMiddleware(
    private val scope: CoroutineScope,
    private val useCase: ItemLoadUseCase,
) : Middleware<ContentDetailsState, Action> {

    private var pendingJob: Job? = null

    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        val state = store.state
        val oldEntityIdentifier = state.entityIdentifier
        val oldOwnerId = (state.ownerState as? PlaybackEvent.Loaded)?.config?.tenant?.id

        next(action)

        val newState = store.state

        val newEntityIdentifier = newState.entityIdentifier
        val newOwnerId = (newState.ownerState as? PlaybackEvent.Loaded)?.config?.tenant?.id

        val organizationId = newState.organizationId
        // The check is skipped when either id is null. For example, tenant "t1" with organization
        // "t2" dispatches the mismatch, while a null organization id lets loading go on.
        if (newOwnerId != null && organizationId != null && newOwnerId != organizationId) {
            store.dispatch(OrganizationMismatch)
            return
        }

        // Both the entity identifier and the tenant id must be unchanged for this to hold. A
        // change in either one alone starts a load, as long as both new values are non-null.
        val ownerIdsAreTheSame = oldEntityIdentifier == newEntityIdentifier && oldOwnerId == newOwnerId

        // While a load for the same ids is in progress, no new load starts, not even on Reload.
        val isAlreadyLoadingSameId = newState.contentLoadingState is ContentLoadingState.Loading && ownerIdsAreTheSame
        val isRefresh = action is PageAction.Reload

        // when OwnerId and ObjectId are not changing, this middleware
        // should trigger content load only on refresh action
        if (
            newEntityIdentifier != null &&
            newOwnerId != null &&
            !isAlreadyLoadingSameId &&
            (!ownerIdsAreTheSame || isRefresh)
        ) {
            fetchAndDispatch(store, next, newOwnerId, newEntityIdentifier)
        }
    }

    private fun fetchAndDispatch(
        store: Store<ContentDetailsState, Action>,
        next: (Action) -> Unit,
        ownerId: String,
        entityIdentifier: ItemRef,
    ) {
        next(ItemLoadAction.Loading)
        pendingJob?.cancel()
        pendingJob = scope.launch {
            when (val result = useCase.load(ownerId = ownerId, itemRef = entityIdentifier)) {
                is ItemLoadResult.Success -> {
                    // The state is updated with the loaded ref before the effect carrying the same
                    // ref is sent.
                    store.dispatch(ItemLoadAction.Loaded(result.item.ref))
                    store.sendEffect(ItemLoadedEffect(result.item.ref))
                }

                is ItemLoadResult.Empty -> store.dispatch(ItemLoadAction.Empty)
                is ItemLoadResult.Error -> store.dispatch(ItemLoadAction.Failed(result.error))
            }
        }
    }
}
