/*
 * Runs one query per change of text and keeps only the answer to the latest. Each call takes a new
 * generation number, and callbacks from an older call return early, so a slow earlier search can't
 * overwrite newer titles or errors. Results are posted with postValue, which may be called from
 * any thread.
 */
package com.calvinor.android.features.chat.ui.channel.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.ChannelState
import app.chat.channelTitle
import app.screen.contract.ListCallback
import app.screen.contract.ScreenViewModel
import errors.ErrorMessage

/**
 * Searches the signed-in user's conversations by their name or their members' names, and keeps
 * the titles of the ones found, newest message first.
 */
class SearchChannelViewModel(private val chatClient: ScreenViewModel) : ViewModel() {

    private val titles = MutableLiveData<List<String>>(emptyList())
    private val error = MutableLiveData<ErrorMessage?>()

    /**
     * Read in callbacks that may run on other threads. For example, typing "a" then "ab" gives
     * generations 1 and 2; if the answer for "a" comes last, 1 != 2 and it is dropped.
     */
    @Volatile
    private var queryGeneration = 0

    fun titles(): LiveData<List<String>> = titles

    fun error(): LiveData<ErrorMessage?> = error

    fun onQueryChanged(query: String) {
        val userId = chatClient.currentUser?.id.orEmpty()
        val generation = ++queryGeneration
        chatClient.queryChannels(query, 0, PAGE_SIZE, 1, object : ListCallback {
            override fun onItems(value: List<*>) {
                if (generation != queryGeneration) return
                error.postValue(null)
                // Items that aren't ChannelState are skipped, and a conversation without a title
                // shows as an empty row.
                titles.postValue(value.filterIsInstance<ChannelState>().map { it.channelTitle(userId).orEmpty() })
            }

            override fun onError(errorMessage: ErrorMessage) {
                if (generation != queryGeneration) return
                error.postValue(errorMessage)
            }
        })
    }

    private companion object {
        const val PAGE_SIZE = 30
    }
}
