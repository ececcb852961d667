package eventbus

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Tells the screens of the app what changed elsewhere, such as a post deleted on its own page.
 * Every screen hears the same events; one posted while nobody listens is lost.
 */
class EventBus {

    fun post(event: Any) {
        events.tryEmit(event)
    }

    companion object {
        private val events = MutableSharedFlow<Any>(extraBufferCapacity = 64)

        fun events(): SharedFlow<Any> = events.asSharedFlow()
    }
}
