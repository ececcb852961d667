/*
 * A view model that loads one link widget of a content page and publishes the outcome as
 * observable state. Each load call sets the state to Loading and fetches the widget on the I/O
 * dispatcher. It turns the response's links into items and then posts Empty, Loaded or Error from
 * the view model's scope.
 */
package com.calvinor.android.features.contentlegacy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.DispatcherProvider
import app.network.ApiClient
import app.paging.ItemsPayload
import app.paging.LinkItem
import app.paging.Widget
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import localization.LocalizedString
import paging.LinkState
import retrofit2.HttpException

/**
 * Loads one link widget of a content page from the backend, for the link list screen.
 */
class Thumbnail(
    private val apiClient: ApiClient,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    /**
     * Starts as Loading, so an observer that subscribes before the first load call is made sees
     * the loading state.
     */
    private val _state = MutableLiveData<LinkState>(LinkState.Loading)
    val state: LiveData<LinkState> = _state

    fun load(contentId: String, widgetId: String) {
        // Each call resets the state to Loading and launches its own coroutine, so when calls
        // overlap, the state ends with whichever one finishes last.
        _state.value = LinkState.Loading
        viewModelScope.launch {
            _state.value = try {
                val response = withContext(dispatcherProvider.io) { apiClient.getLinkWidget(contentId, widgetId) }
                // A null links list maps to no items and so to Empty. A link without a title gets
                // an empty localized string.
                val items = response.links.orEmpty().map { LinkItem(LocalizedString(it.title.orEmpty()), it.url, it.image) }
                if (items.isEmpty()) {
                    LinkState.Empty
                } else {
                    // A widget without a title keeps a null title rather than an empty one.
                    LinkState.Loaded(ItemsPayload(Widget.LinkWidget(response.id, response.title?.let(::LocalizedString), items)))
                }
            } catch (e: IOException) {
                // Only I/O and HTTP failures become Error. Any other exception is not caught here.
                LinkState.Error
            } catch (e: HttpException) {
                LinkState.Error
            }
        }
    }
}
