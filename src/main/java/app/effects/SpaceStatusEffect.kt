/*
 * Requests the space status after the action when an owner config and a space identifier are both
 * present and space loading is not in progress. A request also needs one of these to be true:
 * either value just went from null to set, the library was opened, or a space change action
 * arrived. The request runs in a job that replaces any earlier one, with a Checking action
 * dispatched first. Its outcome is dispatched as a ready or failed status action.
 */
package app.effects

import app.base.delegate.ClientKey
import app.base.delegate.TenantId
import app.space.state.Action
import app.space.state.Actions
import app.space.state.SpaceDetailsState
import app.space.state.SpaceStatusAction
import errors.ErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import redux.LoadState
import app.store.Store
import usecase.SpaceStatus
import usecase.SpaceUseCase
import workspace.Workspace

internal class SpaceStatusEffect(
    private val scope: CoroutineScope,
    private val spaceUseCases: SpaceUseCase
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {

    private var currentJob: Job? = null

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        val oldActiveOwner = (store.state.workspace as? Workspace.WithOwnerConfig)?.ownerConfig
        val oldSpaceIdentifier = store.state.spaceIdentifier

        next(action)

        val newActiveOwner = (store.state.workspace as? Workspace.WithOwnerConfig)?.ownerConfig
        val newSpaceIdentifier = store.state.spaceIdentifier

        // Only a null-to-set transition counts here. Switching between two non-null owners or
        // identifiers triggers a request only through the space change or library-opened actions.
        val activeOwnerChanged = oldActiveOwner == null && newActiveOwner != null
        val spaceIdentifierChanged = oldSpaceIdentifier == null && newSpaceIdentifier != null

        val documentsOpened = action is Actions.DocumentLibraryOpenedAction
        val spaceChanged = action is Actions.SpaceChangedAction
        val isLoading = store.state.spaceLoadingState is LoadState.Loading

        if (newActiveOwner != null && newSpaceIdentifier != null
            && (activeOwnerChanged || spaceIdentifierChanged || documentsOpened || spaceChanged)
            && !isLoading) {
            currentJob?.cancel()
            store.dispatch(SpaceStatusAction.Checking)
            currentJob = scope.async {
                val status = spaceUseCases.getSpaceStatus(
                    token = ClientKey(newActiveOwner.client.key),
                    tenantId = TenantId(newActiveOwner.tenant.id),
                    spaceIdentifier = newSpaceIdentifier
                )

                // A cancelled job drops its result so it cannot replace the status produced by a
                // newer request.
                if (!isActive) return@async

                return@async when (status) {
                    is SpaceStatus.Ready -> store.dispatch(SpaceStatusAction.Ready)
                    is SpaceStatus.Failed -> {
                        // The use case error is mapped to message text before it enters the failed
                        // action.
                        val messageText = ErrorMapper.map(status.error)
                        store.dispatch(SpaceStatusAction.Failed(messageText))
                    }
                }
            }
        }
    }

}
