package com.calvinor.android.features.content.screen.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.DispatcherProvider
import app.network.ApiClient
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/** What the content screen shows: the page loading, the page, or that it could not be loaded. */
sealed interface ContentPageState {
    object Loading : ContentPageState

    data class Loaded(val title: String, val text: String) : ContentPageState

    object Error : ContentPageState
}

/**
 * Loads one content page from the backend, once per screen: recreating the screen shows what was
 * loaded.
 */
class ContentDetailsViewModel(
    private val apiClient: ApiClient,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    private val _state = MutableLiveData<ContentPageState>()
    val state: LiveData<ContentPageState> = _state

    fun load(contentId: String, origin: ContentDetailsActivity.Origin) {
        if (_state.value != null) return
        _state.value = ContentPageState.Loading
        viewModelScope.launch {
            _state.value = try {
                val content = withContext(dispatcherProvider.io) {
                    apiClient.getContent(contentId, origin.name.lowercase()).content
                }
                ContentPageState.Loaded(content.title.orEmpty(), content.text.orEmpty())
            } catch (e: IOException) {
                ContentPageState.Error
            } catch (e: HttpException) {
                ContentPageState.Error
            }
        }
    }
}
