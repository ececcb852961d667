/*
 * Bridges block feed output to the use case and the store. A documents request (re)starts
 * collection of the output flow. Fetch outputs are passed to the use case with their request,
 * while Ready and Empty each dispatch a matching action.
 */
package app.effects

import app.blockfeed.BlockFeedOutput
import app.store.Store
import app.space.state.Action
import app.space.state.SpaceDetailsState
import app.space.state.Actions
import usecase.SpaceUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class SpaceBlockFeedMiddleware(
    private val scope: CoroutineScope,
    private val spaceUseCase: SpaceUseCase,
    private val blockFeedOutput: Flow<BlockFeedOutput>
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {

    /**
     * Held so that each new request cancels the previous collection and only one collector stays
     * active.
     */
    private var collectJob: Job? = null

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        next.invoke(action)
        when (action) {
            is Actions.DocumentsRequestAction -> {
                collectJob?.cancel()
                collectJob = scope.launch { blockFeedOutput.collect(SpaceBlockFeedCollector(store)) }
            }

            else -> Unit
        }
    }

    /**
     * Declared inner so that it can reach spaceUseCase of the enclosing middleware.
     */
    private inner class SpaceBlockFeedCollector(private val store: Store<SpaceDetailsState, Action>) : FlowCollector<BlockFeedOutput> {
        /**
         * The when has no else branch, so it covers each output type that this code handles, and
         * each one maps to exactly one call.
         */
        override suspend fun emit(state: BlockFeedOutput) {
            when (state) {
                is BlockFeedOutput.Fetch -> spaceUseCase.fetch(state.request)
                BlockFeedOutput.Ready -> store.dispatch(Actions.DocumentLibraryOpenedAction)
                BlockFeedOutput.Empty -> store.dispatch(Actions.DocumentsEmpty)
            }
        }
    }
}
