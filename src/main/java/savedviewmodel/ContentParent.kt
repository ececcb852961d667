/*
 * Holds the saved items screen's state: events from the screen go through dispatch, which sets the
 * activity's instruction in state and, on the first Load, starts one request for the owner's saved
 * items of every resource kind, up to PAGE_SIZE of them. The request's outcome lands in items as
 * empty, data or error, which starts as loading. The loaded flag, shared by dispatch and load,
 * stops later Load events from asking again.
 */
package savedviewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountScreen
import kotlinx.coroutines.launch
import qn.SavedItemResource
import r50.ListResult
import r50.SavedItemDataSource
import savedevent.Event
import saveditem.SavedItem
import savedstate.GlobalState
import savedstate.SavedItemsState

/**
 * The signed-in owner's saved items, their first page loaded once; a post or content page chosen in
 * the list is opened in its screen.
 */
class ContentParent(
    private val dataSource: SavedItemDataSource,
    private val owner: AccountScreen,
) : ViewModel() {

    private val _state = MutableLiveData<GlobalState>()
    val state: LiveData<GlobalState> = _state

    private val _items = MutableLiveData<SavedItemsState>(SavedItemsState.Loading)
    val items: LiveData<SavedItemsState> = _items

    private var loaded = false

    /**
     * Open only shows the list again; Select ignores unsupported items, which have no screen.
     */
    fun dispatch(event: Event) {
        when (event) {
            Event.Load -> {
                _state.value = GlobalState.Show
                if (!loaded) load()
            }
            Event.NavigateBack -> _state.value = GlobalState.Finish
            is Event.Select -> if (event.item !is SavedItem.Unsupported) _state.value = GlobalState.Navigate(event.item)
            is Event.Open -> _state.value = GlobalState.Show
        }
    }

    private fun load() {
        // Set before the owner is checked, so with nobody signed in the error stays and a later
        // Load does not retry.
        loaded = true
        val ownerConfig = owner.getState()
        if (ownerConfig == null) {
            _items.value = SavedItemsState.Error
            return
        }
        viewModelScope.launch {
            val result = dataSource.listItems(
                ownerConfig.tenant.id, ownerConfig.user.id, SavedItemResource.entries, PAGE_SIZE, "",
            )
            _items.value = when (result) {
                is ListResult.Success -> if (result.items.isEmpty()) SavedItemsState.Empty else SavedItemsState.Data(result.items)
                is ListResult.Error -> SavedItemsState.Error
            }
        }
    }

    private companion object {
        const val PAGE_SIZE = 50
    }
}
