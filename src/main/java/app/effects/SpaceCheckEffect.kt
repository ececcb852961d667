/*
 * After the action, decides whether to start a share-access check and runs it in a coroutine whose
 * job replaces any earlier check. The Checking status is dispatched synchronously before the
 * coroutine starts. When the use case returns, the result is dispatched as a check action unless
 * the job was cancelled in the meantime.
 */
package app.effects

import app.base.delegate.TenantId
import app.space.state.Action
import app.space.state.Actions
import app.space.state.SpaceCheckAction
import app.space.state.SpaceDetailsState
import errors.ErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import redux.LoadState
import app.store.Store
import usecase.SpaceCheckResult
import usecase.SpaceUseCase
import workspace.Workspace

/**
 * Space check compares owner credentials and space credentials (aka share token) to validate share access.
 *
 * General flow:
 * 1. Determine whether the active owner or the space data changed, or the document library was opened.
 * 2. If space is disabled or navigation is still loading, skip validation.
 * 3. Otherwise call `checkSpaceAccess`.
 *
 * Result:
 * - `Allowed`/`Denied`: dispatch [SpaceCheckAction.Allowed].
 * - `Failed`: propagate the mapped error.
 */
internal class SpaceCheckEffect(
    private val scope: CoroutineScope,
    private val spaceUseCases: SpaceUseCase
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {

    /**
     * The most recent check; only its result should reach the store.
     */
    private var currentJob: Job? = null

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        val oldActiveOwner = (store.state.workspace as? Workspace.WithOwnerConfig)?.ownerConfig
        val oldSpaceData = store.state.space

        next(action)

        val newActiveOwner = (store.state.workspace as? Workspace.WithOwnerConfig)?.ownerConfig
        val newSpaceData = store.state.space

        // A change to null does not count, and a null space or owner blocks the check anyway. For
        // example, clearing the space leaves the previous check status untouched.
        val spaceChanged = newSpaceData != oldSpaceData && newSpaceData != null
        val ownerChanged = newActiveOwner != oldActiveOwner && newActiveOwner != null

        // Read after next, so it reflects the settings of the new space rather than the old one.
        val spaceEnabled = store.state.space?.settings?.isEnabled == true

        val isLoading = store.state.navigationLoadingState is LoadState.Loading
        val documentsOpened = action is Actions.DocumentLibraryOpenedAction

        if (newActiveOwner != null && newSpaceData != null
            && (ownerChanged || spaceChanged || documentsOpened)
            && !isLoading
            && spaceEnabled) {
            currentJob?.cancel()
            // Dispatched from the calling thread before the coroutine is launched, so the state
            // already shows a check in progress when invoke returns.
            store.dispatch(SpaceCheckAction.Checking)
            currentJob = scope.async {
                val shareToken = newSpaceData.share.userId
                val status = spaceUseCases.checkSpaceAccess(
                    tenantId = TenantId(newActiveOwner.tenant.id),
                    space = newSpaceData.space,
                    keyPair = shareToken
                )

                // Once the suspending call returns, a cancelled job drops its result so a stale
                // check cannot overwrite the state written by a newer one.
                if (!isActive) return@async

                return@async when (status) {
                    SpaceCheckResult.Allowed -> store.dispatch(SpaceCheckAction.Allowed)
                    is SpaceCheckResult.Denied -> store.dispatch(SpaceCheckAction.Allowed)
                    is SpaceCheckResult.Failed -> {
                        val messageText = ErrorMapper.map(status.error)
                        store.dispatch(SpaceCheckAction.Failed(messageText))
                    }
                }
            }
        }
    }

}
