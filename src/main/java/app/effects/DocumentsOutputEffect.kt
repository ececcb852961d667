/*
 * Turns a document request into a long-lived collection of the shared SpaceState flow. Each
 * emitted state is mapped to a load or init action and dispatched back into the store. Two private
 * collectors carry the mapping; activeJob keeps at most one collection running.
 */
package app.effects

import app.space.state.Action
import app.space.state.Actions
import app.space.state.InitState
import app.space.state.LoadState
import app.space.state.SpaceDetailsState
import app.space.state.SpaceState
import app.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

internal class DocumentsOutputEffect(
    private val scope: CoroutineScope,
    private val documentsOutput: MutableSharedFlow<SpaceState>,
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {
    /**
     * Holds the current collection; it is replaced on every DocumentsRequestAction.
     */
    private var activeJob: Job? = null

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        next.invoke(action)
        when (action) {
            is Actions.DocumentsRequestAction -> {
                // Collecting a SharedFlow never completes on its own, so without this cancel each
                // request would add another collector and every state would be dispatched once per
                // earlier request.
                activeJob?.cancel()
                activeJob = scope.launch {
                    documentsOutput.mapToAction().collect(DocumentsDispatchCollector(store))
                }
            }
            else -> {}
        }
    }

    private class DocumentsDispatchCollector(private val store: Store<SpaceDetailsState, Action>) : FlowCollector<Action> {
        override suspend fun emit(value: Action) {
            store.dispatch(value)
        }
    }

    /**
     * Wraps the shared flow so that each SpaceState reaching a collector is first turned into an
     * action by StateToActionCollector.
     */
    private fun MutableSharedFlow<SpaceState>.mapToAction(): Flow<Action> {
        return object : Flow<Action> {
            override suspend fun collect(collector: FlowCollector<Action>) {
                this@mapToAction.collect(StateToActionCollector(collector))
            }
        }
    }

    private class StateToActionCollector(private val collector: FlowCollector<Action>) :
        FlowCollector<SpaceState> {
        override suspend fun emit(value: SpaceState) {
            collector.emit(
                when (value) {
                    // For example, SpaceReadyState is dispatched as LoadState.Loading, and
                    // SpaceEmptyState as InitState.Init.
                    SpaceState.SpaceLoadingState -> LoadState.Idle
                    SpaceState.SpaceReadyState -> LoadState.Loading
                    SpaceState.SpaceEmptyState -> InitState.Init
                }
            )
        }
    }
}
