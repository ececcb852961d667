package navigation

import app.navigation.event.NavigationEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The moves a screen's store leaves to its screen: the store dispatches each, the screen collects
 * [events] and makes it.
 */
class NavigationStore {
    private val moves = MutableSharedFlow<NavigationEvent>(extraBufferCapacity = 16)

    val events: SharedFlow<NavigationEvent> = moves

    fun dispatch(event: NavigationEvent) {
        moves.tryEmit(event)
    }
}
