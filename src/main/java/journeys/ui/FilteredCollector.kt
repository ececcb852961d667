package journeys.ui

import journeysstate.JourneysEvent
import journeysstate.OwnerUpdate
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Collector that emits, for each received event, whether it reports a changed owner.
 *
 * @property collector the collector receiving the mapped values
 */
internal class FilteredCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<JourneysEvent> {

    override suspend fun emit(value: JourneysEvent) {
        // Only an update carrying a changed owner can yield true
        val state = value as? JourneysEvent.Update
        // Any other event type, or an owner update that is not Changed, becomes null here.
        val ownerUpdate = state?.value() as? OwnerUpdate.Changed
        // The elvis covers both a missing Changed update and a null value, giving false.
        val authenticationChanged = ownerUpdate?.value() ?: false
        // Suspends until the downstream collector returns, so its pace holds back the source.
        return collector.emit(authenticationChanged)
    }
}
