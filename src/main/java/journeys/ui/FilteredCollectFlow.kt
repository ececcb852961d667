package journeys.ui

import journeysstate.JourneysEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that maps each journeys event to whether it reports a changed owner.
 *
 * @property flow the source of journeys events
 */
internal class FilteredCollectFlow(
    private val flow: Flow<JourneysEvent>,
) : Flow<Boolean> {
    /**
     * Each collection subscribes to the source again. Every source event yields exactly one
     * Boolean and none are dropped.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow
            .collect(
                FilteredCollector(collector),
            )
    }
}
