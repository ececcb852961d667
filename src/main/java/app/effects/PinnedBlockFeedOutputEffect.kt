/*
 * Forwards each action first. On a pinned-feed subscribe action, it starts collecting pinned post
 * events and turns them into store dispatches: a request event asks for documents and an open
 * event marks the document library opened. Any other event is reported as an error.
 */
package app.effects

import app.space.state.Action
import app.space.state.Actions
import app.space.state.SpaceDetailsState
import common.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import pinned.PinnedPostEvent
import app.store.Store

class PinnedBlockFeedOutputEffect(
    private val scope: CoroutineScope,
    private val pinnedBlockFeedOutput: Flow<PinnedPostEvent>,
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {

    private var currentJob: Job? = null

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        next(action)

        when (action) {
            is Actions.PinnedBlockFeedSubscribeAction -> {
                // The previous collector is cancelled first so that only one subscription stays
                // alive. Otherwise a repeated subscribe action would make each event dispatch once
                // per collector.
                currentJob?.cancel()
                currentJob = scope.launch {
                    pinnedBlockFeedOutput.collect { event ->
                        when (event) {
                            PinnedPostEvent.Requested -> store.dispatch(Actions.DocumentsRequestAction)
                            PinnedPostEvent.Opened -> store.dispatch(Actions.DocumentLibraryOpenedAction)
                            else -> ErrorReporter.report("Pinned post don't need other action")
                        }
                    }
                }
            }
        }
    }

}
