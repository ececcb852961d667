/*
 * Acts as store middleware. On Init or Update it starts a coroutine that resolves the
 * organisation, loads the space and then follows it, sending Loaded to the store on each change.
 * Failures send Failed instead, with the refusal's message or a generic or connection error. Only
 * one load runs at a time: spaceJob holds it, and each new load cancels the one before. Every
 * other action only passes through.
 */
package app.effects

import app.content.SpaceIdentifier
import app.space.action.SpaceAction
import app.space.state.Action
import app.space.state.SpaceDetailsState
import app.store.Store
import com.calvinor.android.R
import errors.ErrorMessage
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import usecase.SpaceUseCase

/**
 * Loads the space the screen was opened on (or moved to), then feeds it back as
 * [SpaceAction.Loaded] each time it changes; a new space stops following the old one.
 */
class SpaceLoadEffect(
    private val scope: CoroutineScope,
    private val spaceUseCase: SpaceUseCase,
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {
    /**
     * This is the running load and follow job, or null before the first load.
     */
    private var spaceJob: Job? = null

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        // The action goes on down the chain before any load starts, so the store has handled Init
        // or Update first.
        next(action)
        when (action) {
            // Without a space there is nothing to load, and nothing to show.
            is SpaceAction.Init -> action.spaceIdentifier?.let { load(store, action.organizationId, it) }
                ?: store.dispatch(SpaceAction.Failed(ErrorMessage.fromResource(R.string.error_generic)))
            is SpaceAction.Update -> load(store, action.organizationId, action.spaceIdentifier)
            else -> Unit
        }
    }

    private fun load(store: Store<SpaceDetailsState, Action>, organizationId: String?, identifier: SpaceIdentifier) {
        // Cancelling stops the old space's collection, so its updates can no longer reach the
        // store after a move.
        spaceJob?.cancel()
        spaceJob = scope.launch {
            // The action's organisation wins, and the use case's organisation is used only when
            // the action has none.
            val organization = organizationId ?: spaceUseCase.organizationId
            if (organization == null) {
                store dispatch SpaceAction.Failed(ErrorMessage.fromResource(R.string.error_generic))
                return@launch
            }
            val space = try {
                spaceUseCase.loadSpace(organization, identifier)
            } catch (error: SpaceUseCase.Refused) {
                // A refusal shows its own message when it has one, and the generic error
                // otherwise.
                store dispatch SpaceAction.Failed(
                    error.message?.let { ErrorMessage.fromText(it) } ?: ErrorMessage.fromResource(R.string.error_generic),
                )
                return@launch
            } catch (error: IOException) {
                store dispatch SpaceAction.Failed(ErrorMessage.fromResource(R.string.error_connection))
                return@launch
            }
            // This collection runs until the job is cancelled, and each emission sends Loaded with
            // the organisation found above.
            spaceUseCase.observeSpace(space.space).collect { store dispatch SpaceAction.Loaded(it, organization, spaceUseCase.activeOwner) }
        }
    }
}
