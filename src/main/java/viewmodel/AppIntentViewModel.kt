package viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import event.AppIntentEvent
import state.AppIntentState
import state.LaunchTarget

/** Decides where the link that started the app-intent screen goes. */
class AppIntentViewModel : ViewModel() {

    private val state = MutableLiveData<AppIntentState>()

    fun getState(): LiveData<AppIntentState> = state

    fun onEvent(event: AppIntentEvent) {
        state.value = when (event) {
            is AppIntentEvent.Started -> AppIntentState.Launch(targetOf(event.uri))
            AppIntentEvent.Handled -> AppIntentState.Finished
        }
    }

    /** A link with a scheme and a host is opened; anything else is not supported. */
    private fun targetOf(uri: String): LaunchTarget {
        val parsed = Uri.parse(uri)
        return if (parsed.scheme != null && !parsed.host.isNullOrEmpty()) LaunchTarget.Link(uri) else LaunchTarget.Unsupported
    }
}
