/*
 * Debounces user searches. onQueryChanged cancels the previous job and clears the list at once on
 * a blank query. Otherwise it waits, runs one search on the IO dispatcher and posts the user items
 * to the LiveData the fragment observes.
 */
package com.calvinor.android.features.user.directory.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.DispatcherProvider
import app.network.ApiClient
import com.calvinor.android.http.model.request.SearchRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import user.UserModel

/**
 * Finds the organization's people whose name or address holds the query, through the global
 * search, a moment after typing stops.
 */
class SearchUserViewModel(
    private val apiClient: ApiClient,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    private val results = MutableLiveData<List<UserModel>>(emptyList())
    private var job: Job? = null

    fun users(): LiveData<List<UserModel>> = results

    fun onQueryChanged(query: String) {
        // Cancelling the previous job is what debounces: typing "an" then "ann" within 300 ms
        // cancels the first before its request is sent.
        job?.cancel()
        if (query.isBlank()) {
            results.value = emptyList()
            return
        }
        job = viewModelScope.launch {
            delay(TYPING_DELAY_MS)
            val response = withContext(dispatcherProvider.io) {
                // The request asks only for type USER, with the query trimmed; any exception
                // becomes a null response.
                runCatching { apiClient.search(listOf("USER"), SearchRequest(query.trim(), 0, PAGE_SIZE)) }.getOrNull()
            }
            // A failed search keeps the results shown.
            val items = response?.takeIf { it.isSuccessful }?.body()?.items ?: return@launch
            // Items of other types are still dropped here, and the fourth UserModel argument is
            // always null.
            results.value = items.filter { it.type == "USER" }.map { UserModel(it.id, it.title, it.text, null) }
        }
    }

    private companion object {
        const val TYPING_DELAY_MS = 300L
        const val PAGE_SIZE = 30
    }
}
