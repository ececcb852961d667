package externallink

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import events.ExternalLinkEvent
import links.Link
import navigation.NavigationState

/**
 * Where a link from outside the app leads: the app directory at [directory] (all directories with
 * none); the screen that showed it then closes.
 */
data class NavigationTarget(val directory: Link?) {
    fun route(): NavigationState = NavigationState.Close()
}

/**
 * The navigation of a screen that the app is opened at from outside: null until an Open arrives,
 * and again once it was done.
 */
class ExternalLinkViewModel : ViewModel() {

    private val mutableState = MutableLiveData<NavigationTarget?>()
    val state: LiveData<NavigationTarget?> = mutableState

    fun dispatch(event: ExternalLinkEvent) {
        mutableState.value = when (event) {
            is ExternalLinkEvent.Open -> NavigationTarget(event.directory)
            ExternalLinkEvent.Dismiss -> null
        }
    }
}
