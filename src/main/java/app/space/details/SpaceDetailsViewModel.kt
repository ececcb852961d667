package app.space.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.space.state.Action
import app.space.state.SpaceDetailsState
import app.store.Store

/**
 * The view model of a space's post list. It works on the space screen's own store, so a change it
 * makes (another filter, a reload) shows at once in the screen's state.
 */
class SpaceDetailsViewModel(private val store: Store<SpaceDetailsState, Action>) : ViewModel() {

    val state: LiveData<SpaceDetailsState> = store.liveState

    fun dispatch(action: Action) = store.dispatch(action)

    fun interface Factory {
        fun create(store: Store<SpaceDetailsState, Action>): SpaceDetailsViewModel
    }

    companion object {
        /** Builds the view model on the given store, whatever class is asked for. */
        fun provideFactory(
            assistedFactory: Factory,
            store: Store<SpaceDetailsState, Action>,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(store) as T
        }
    }
}
