package app.state2

import app.store.Middleware
import app.store.Store
import java.util.concurrent.Executor
import store.Reducer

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

    /**
     * The store runs each event on the calling thread through the handler that [values] holds for
     * the event's class, or else through the default handler.
     */
    fun build(): Store<Any, Any> {
        // Throws IllegalStateException if setInitialState was never called.
        val state = checkNotNull(initialState) { "Initial state must be set!" }

        @Suppress("UNCHECKED_CAST")
        return object : Store<Any, Any>(state) {
            override val executor = Executor(Runnable::run)
            override val reducers = listOf<Reducer<Any, Any>> { current, event ->
                ((values[event::class] as? (Any, Any) -> Any) ?: defaultHandler)(current, event)
            }
            override val middlewares = emptyList<Middleware<Any, Any>>()
        }
    }
}
