/*
 * Routes output events back into the store: on a documents request it starts collecting the output
 * flow, and each Success event dispatches the document-library-opened action. Any other event is
 * reported as an error.
 */
package app.effects

import errors.reportError
import app.output.OutputEvent
import app.store.Store
import app.space.state.Action
import app.space.state.SpaceDetailsState
import app.space.state.Actions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class OutputMiddleware(
    private val scope: CoroutineScope,
    private val outputData: MutableSharedFlow<OutputEvent>
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {
    /**
     * The one running collection, kept so that a later request can cancel it.
     */
    private var collectJob: Job? = null

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        next.invoke(action)

        when (action) {
            is Actions.DocumentsRequestAction -> {
                // Cancelling first means repeated requests never leave two collectors dispatching
                // the same event twice.
                collectJob?.cancel()
                collectJob = scope.launch { outputData.collect(OutputCollector(store)) }
            }
            else -> Unit
        }
    }

    private class OutputCollector(private val store: Store<SpaceDetailsState, Action>) : FlowCollector<OutputEvent> {
        override suspend fun emit(value: OutputEvent) {
            // Runs in the launched coroutine, so dispatch happens from that coroutine rather than
            // from invoke.
            when (value) {
                is OutputEvent.Success -> store.dispatch(Actions.DocumentLibraryOpenedAction)
                else -> reportError()
            }
        }
    }
}
