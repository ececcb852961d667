package savedviewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountScreen
import app.core.DispatcherProvider
import app.network.ApiClient
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import savedevent.Event
import saveditem.SavedItem
import saveditem.SavedResource
import savedstate.GlobalState
import savedstate.SavedItemsState

/**
 * The signed-in owner's saved items, loaded once from the backend; a post or content page chosen in
 * the list is opened in its screen.
 */
class ContentParent(
    private val apiClient: ApiClient,
    private val owner: AccountScreen,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    private val _state = MutableLiveData<GlobalState>()
    val state: LiveData<GlobalState> = _state

    private val _items = MutableLiveData<SavedItemsState>(SavedItemsState.Loading)
    val items: LiveData<SavedItemsState> = _items

    private var loaded = false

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
        loaded = true
        val ownerConfig = owner.getState()
        if (ownerConfig == null) {
            _items.value = SavedItemsState.Error
            return
        }
        viewModelScope.launch {
            _items.value = try {
                val response = withContext(dispatcherProvider.io) {
                    apiClient.listSavedItems(ownerConfig.tenant.id, ownerConfig.user.id)
                }
                val items = response.items.orEmpty().map { apiItem ->
                    val resource = SavedResource(apiItem.resourceId, apiItem.title.orEmpty())
                    when (apiItem.resourceType) {
                        "POST" -> SavedItem.Post(resource)
                        "CONTENT" -> SavedItem.Content(resource)
                        else -> SavedItem.Unsupported(resource)
                    }
                }
                if (items.isEmpty()) SavedItemsState.Empty else SavedItemsState.Data(items)
            } catch (e: IOException) {
                SavedItemsState.Error
            } catch (e: HttpException) {
                SavedItemsState.Error
            }
        }
    }
}
