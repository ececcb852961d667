/*
 * Holds the home screen's route as LiveData, and dispatch derives each new HomeState from the
 * action and the current state.
 */
package shared

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import routing.HomeState
import routing.RouteAction
import routing.RouteState

/** The route state shared by the home screen and the pages it holds. */
class SharedViewModel : ViewModel() {

    private val mutableState = MutableLiveData(HomeState())
    val state: LiveData<HomeState> = mutableState

    fun dispatch(action: RouteAction) {
        val current = mutableState.value ?: HomeState()
        mutableState.value = when (action) {
            is RouteAction.Open -> HomeState(RouteState.Page(action.content), action.title)
            // Back from a page returns to Directories with no title. Back on Directories leaves
            // the state unchanged.
            RouteAction.Back -> when (current.routeState) {
                is RouteState.Page -> HomeState(RouteState.Directories)
                RouteState.Directories -> current
            }
        }
    }
}
