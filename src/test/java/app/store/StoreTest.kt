/*
 * Checks the Store base class with an Int counter whose String actions pass through a chain of
 * middlewares before the reducers run. Each middleware gets the action, the store and next;
 * calling next hands the action on, and not calling it drops the action. The second test shows
 * that an action a middleware dispatches after next produces its own observed state.
 */
package app.store

import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import store.Reducer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoreTest {

    private class CounterStore(
        override val middlewares: List<Middleware<Int, String>>,
    ) : Store<Int, String>(0) {
        /**
         * Runs each task at once on the calling thread, so dispatch has finished by the time it
         * returns and the assertions need no waiting.
         */
        override val executor = Executor { it.run() }
        /**
         * Each reducer ignores every action but its own: "add" adds one, "double" doubles.
         */
        override val reducers = listOf<Reducer<Int, String>>(
            { state, action -> if (action == "add") state + 1 else state },
            { state, action -> if (action == "double") state * 2 else state },
        )
    }

    @Test
    fun actionsPassTheMiddlewaresInOrderBeforeTheReducers() {
        val seen = mutableListOf<String>()
        val store = CounterStore(
            listOf(
                { action, store, next ->
                    seen += "first $action, state ${store.state}"
                    // next runs the rest of the chain and the reducers before it returns, so the
                    // line after it reads the new state, 1 after "add" where it read 0 before.
                    next(action)
                    seen += "first after $action, state ${store.state}"
                },
                { action, _, next ->
                    seen += "second $action"
                    // The second middleware alone decides whether the reducers see an action;
                    // "drop" stops here, so the state stays 1, yet the first middleware still
                    // records its after line.
                    if (action != "drop") next(action)
                },
            ),
        )

        store.dispatch("add")
        store.dispatch("drop")

        assertEquals(
            listOf(
                "first add, state 0", "second add", "first after add, state 1",
                "first drop, state 1", "second drop", "first after drop, state 1",
            ),
            seen,
        )
        assertEquals(1, store.state)
    }

    @Test
    fun observersSeeEveryStateIncludingThoseOfActionsDispatchedByMiddlewares() {
        val store = CounterStore(
            listOf(
                { action, store, next ->
                    next(action)
                    if (action == "add") store.dispatch("double")
                },
            ),
        )
        val observed = mutableListOf<Int>()
        store.liveState.observeForever { observed += it }

        store.dispatch("add")

        // 0 is the value liveState holds when observing starts, 1 comes from "add" and 2 from the
        // "double" the middleware dispatches.
        assertEquals(listOf(0, 1, 2), observed)
        assertEquals(2, store.state)
    }
}
