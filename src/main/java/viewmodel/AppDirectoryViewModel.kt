/*
 * Loads the directory list and a directory's entries through ApiClient on the IO dispatcher and
 * publishes them in one DirectoryState. A Load with params opens that directory directly, with its
 * title as header. A Load without params loads the list instead. The last successful list is kept
 * in root, so going up from a directory shows it without another request. A response is applied
 * only while the screen still shows what requested it, so a late answer can't overwrite a newer
 * screen.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.DispatcherProvider
import app.network.ApiClient
import app.network.ApiResponse
import com.calvinor.android.features.app.directory.data.model.DbAppDirectoryEntryType
import com.calvinor.android.http.model.request.AppDirectoryEntryListRequest
import com.calvinor.android.R
import directory.DirectoryAction
import directory.DirectoryContent
import directory.DirectoryEntry
import directory.DirectoryHeader
import directory.DirectoryInfo
import directory.DirectoryState
import errors.ErrorMessage
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import localization.LocalizedString

/**
 * The organisation's app directories and the entries of the one opened, from the backend. Up from
 * a directory goes back to the list, up from the list closes the screen.
 */
class AppDirectoryViewModel(
    private val apiClient: ApiClient,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    private val mutableState = MutableLiveData(DirectoryState())
    val state: LiveData<DirectoryState> = mutableState

    /**
     * Only the first Load acts; later ones keep the current state.
     */
    private var loaded = false

    /** The directories as last loaded, shown again on the way up without a new load. */
    private var root: DirectoryContent.Root.Done? = null

    fun dispatch(action: DirectoryAction) {
        when (action) {
            is DirectoryAction.Load -> if (!loaded) {
                loaded = true
                val params = action.params
                // Opening from params builds a DirectoryInfo with only the id; its name is null.
                if (params == null) loadRoot() else {
                    update(header = params.title?.let { DirectoryHeader.Titled(it) })
                    open(DirectoryInfo(params.directoryId, null))
                }
            }
            is DirectoryAction.Open -> open(action.directory)
            DirectoryAction.NavigateUp -> when (current().content) {
                is DirectoryContent.Folder -> {
                    // Going up drops the directory's header and shows the cached list. When no
                    // list loaded successfully yet, for example when the screen opened straight
                    // into a directory, it loads the list.
                    update(header = null)
                    root?.let { update(it) } ?: loadRoot()
                }
                is DirectoryContent.Root -> mutableState.value = current().copy(closed = true)
            }
        }
    }

    private fun loadRoot() {
        update(DirectoryContent.Root.Loading(progress = true))
        viewModelScope.launch {
            val response = call { apiClient.listAppDirectories(MAX_RESULTS) }
            val done = when {
                // A failed or thrown request still ends loading, with an empty list and the error.
                // Only a success is cached in root.
                response?.isSuccessful == true -> DirectoryContent.Root.Done(
                    response.value?.items.orEmpty().map { DirectoryInfo(it.id, it.name.localized(), it.description.localized()) },
                ).also { root = it }
                else -> DirectoryContent.Root.Done(emptyList(), error = response.errorText())
            }
            // A directory opened meanwhile keeps the screen.
            if (current().content is DirectoryContent.Root) update(done)
        }
    }

    private fun open(directory: DirectoryInfo) {
        update(DirectoryContent.FolderStatus.Loading(directory, progress = true))
        viewModelScope.launch {
            val response = call { apiClient.listDirectoryEntries(AppDirectoryEntryListRequest(directory.id, null, MAX_RESULTS)) }
            val done = when {
                response?.isSuccessful == true -> DirectoryContent.FolderStatus.Done(
                    directory,
                    response.value?.items.orEmpty().map {
                        // An entry without a type counts as UNKNOWN.
                        DirectoryEntry(it.id, it.name.localized(), it.type ?: DbAppDirectoryEntryType.UNKNOWN, it.url, it.appId)
                    },
                )
                else -> DirectoryContent.FolderStatus.Done(directory, emptyList(), error = response.errorText())
            }
            // Only the directory still shown takes its entries.
            if ((current().content as? DirectoryContent.Folder)?.info == directory) update(done)
        }
    }

    /**
     * Any exception from the request becomes null, which errorText reports as a connection error.
     */
    private suspend fun <T> call(block: () -> ApiResponse<T>): ApiResponse<T>? =
        withContext(dispatcherProvider.io) { runCatching(block).getOrNull() }

    /** The backend's message, else what went wrong. */
    private fun ApiResponse<*>?.errorText(): ErrorMessage = when (this) {
        null -> ErrorMessage.fromResource(R.string.error_connection)
        else -> error?.message?.let { ErrorMessage.fromText(it) } ?: ErrorMessage.fromResource(R.string.error_generic)
    }

    private fun Map<String, String>?.localized(): LocalizedString? = this?.let { LocalizedString(it) }

    /**
     * The LiveData starts with a value and is never set to null, so the fallback only satisfies
     * the nullable type.
     */
    private fun current(): DirectoryState = mutableState.value ?: DirectoryState()

    private fun update(content: DirectoryContent) {
        mutableState.value = current().copy(content = content)
    }

    private fun update(header: DirectoryHeader?) {
        mutableState.value = current().copy(header = header)
    }

    private companion object {
        /**
         * Both requests ask for at most this many items; no further pages are fetched.
         */
        const val MAX_RESULTS = 100
    }
}
