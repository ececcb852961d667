package app.state2

import app.store.Store

class StoreBuilder {

    private var initialState: Any? = null
    private val values = mutableMapOf<Any, Any>()
    private var defaultHandler: (Any, Any) -> Any = ::keepState

    // Default handler: leaves the state unchanged whatever the event.
    private fun keepState(state: Any, event: Any) = state

    fun setInitialState(state: Any) {
        initialState = state
    }

    /**
     * Returns the live map, not a copy, so entries callers add here are what build passes on.
     */
    fun getValues(): MutableMap<Any, Any> {
        return values
    }

    fun setDefaultHandler(defaultHandler: (Any, Any) -> Any) {
        this.defaultHandler = defaultHandler
    }

    fun build(): Store {
        // Throws IllegalStateException if setInitialState was never called.
        val state = checkNotNull(initialState) { "Initial state must be set!" }

        return Store(
            state,
            values,
            defaultHandler
        )
    }
}
