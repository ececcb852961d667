/*
 * Exposes a store's state as LiveData, mapping each emitted state through SpaceStateMapper
 * together with the store itself.
 */
package app.space.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.space.mapper.SpaceStateMapper
import app.space.state.Action
import app.space.state.SpaceDetailsState as SpaceState
import app.store.Store

class SpaceStateViewModel(private val store: Store<SpaceState, Action>) : MediatorLiveData<SpaceState>() {

    private var currentState: SpaceState? = null

    init {
        addSource(store.liveState) { state -> applyState(state) }
    }

    private fun applyState(state: SpaceState?) {
        currentState = state
        publishState()
    }

    // Publishes the mapped state, or null while no state has arrived.
    private fun publishState() {
        val state = currentState
        // The value is assigned directly, which LiveData allows only on the main thread; addSource
        // callbacks are delivered there.
        value = state?.let { SpaceStateMapper.map(store, it) }
    }
}
