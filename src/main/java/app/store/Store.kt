package app.store

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.Executor
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import store.Reducer

/**
 * Sees each dispatched action before the reducers do. It passes the action on with next (or
 * holds it back, or passes others), and can read store.state before and after that call.
 */
typealias Middleware<S, A> = (A, Store<S, A>, (A) -> Unit) -> Unit

/**
 * Holds one screen's state, which changes only through dispatch. Each action runs on the
 * executor through the middlewares in list order, then through every reducer in list order.
 */
abstract class Store<S, A>(initialState: S) {

    abstract val executor: Executor
    abstract val reducers: List<Reducer<S, A>>
    abstract val middlewares: List<Middleware<S, A>>

    /**
     * The state after the last action that reached the reducers.
     */
    @Volatile
    var state: S = initialState
        private set

    private val observedState = MutableLiveData(initialState)

    /**
     * The state for observers. A change made off the main thread reaches them later, and of
     * several such changes in a row they may see only the last.
     */
    val liveState: LiveData<S>
        get() = observedState

    private val pendingEffects = Channel<Any>(Channel.UNLIMITED)

    /**
     * One-off effects for the screen, in the order they were sent. Each reaches one collector
     * once; effects sent while nobody collects wait for the next collector.
     */
    val effects: Flow<Any> = pendingEffects.receiveAsFlow()

    /**
     * Runs the action through the whole chain, starting with the first middleware.
     */
    infix fun dispatch(action: A) {
        executor.execute { next(0)(action) }
    }

    fun sendEffect(effect: Any) {
        pendingEffects.trySend(effect)
    }

    private fun next(index: Int): (A) -> Unit = { action ->
        if (index < middlewares.size) {
            middlewares[index](action, this, next(index + 1))
        } else {
            reduce(action)
        }
    }

    /**
     * One action at a time: a middleware may pass an action on from another thread (a coroutine's
     * next), and a reduce running beside another would drop the other's change.
     */
    @Synchronized
    private fun reduce(action: A) {
        val newState = reducers.fold(state) { current, reducer -> reducer(current, action) }
        state = newState
        if (Looper.myLooper() == Looper.getMainLooper()) {
            observedState.value = newState
        } else {
            observedState.postValue(newState)
        }
    }
}
