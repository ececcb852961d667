/*
 * Keeps a current entry and a back stack, applies navigation commands to them, and publishes the
 * resulting state and a one-shot navigation event. Navigate pushes the current entry and makes the
 * new one current, and Back pops the top entry into current. Reset clears the event, and Restore
 * replaces the state without emitting any event.
 */
package documents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.collections.ReadOnlyCollection
import app.documents.NavigationCommand
import app.documents.NavigationEvent
import app.documents.NavigationState
import java.util.ArrayDeque

class NavigationViewModel : ViewModel() {

    private val navigationStateMutableLiveData = MutableLiveData<NavigationState>()
    private var navigationState = NavigationState()

    private val navigationEventMutableLiveData = MutableLiveData<NavigationEvent?>()

    val navigationEventLiveData: LiveData<NavigationEvent?>
        get() = navigationEventMutableLiveData

    val navigationStateLiveData: LiveData<NavigationState>
        get() = navigationStateMutableLiveData

    private fun setNavigationState(navigationState: NavigationState) {
        this.navigationState = navigationState
        // LiveData setValue must run on the main thread, so dispatch has to be called there too.
        navigationStateMutableLiveData.setValue(navigationState)
    }

    fun dispatch(command: NavigationCommand) {
        when (command) {
            is NavigationCommand.Navigate -> {
                // Copies the stored stack so the old state's collection is never changed; push
                // adds at the head, which pop later takes first.
                val backStack = ArrayDeque(navigationState.backStack)
                navigationState.current?.let {
                    backStack.push(it)
                }
                setNavigationState(navigationState = NavigationState(
                    current = command.entry,
                    backStack = ReadOnlyCollection(backStack)
                ))
                navigationEventMutableLiveData.setValue(NavigationEvent.Navigate(command.entry))
            }
            NavigationCommand.Back -> {
                val backStack = ArrayDeque(navigationState.backStack)
                // The previous current entry is dropped, not kept; an empty stack leaves no
                // current entry.
                val current = if (backStack.isNotEmpty()) backStack.pop() else null
                setNavigationState(navigationState = NavigationState(
                    current = current,
                    backStack = ReadOnlyCollection(backStack)
                ))
                navigationEventMutableLiveData.setValue(NavigationEvent.Back)
            }
            NavigationCommand.Reset -> {
                // Setting null stops an observer that subscribes again from receiving the last
                // event a second time.
                navigationEventMutableLiveData.setValue(null)
            }
            is NavigationCommand.Restore -> {
                setNavigationState(navigationState = command.state)
            }
        }
    }
}
