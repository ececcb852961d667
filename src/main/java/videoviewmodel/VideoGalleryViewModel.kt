/*
 * Pages through the videos with listVideos, keeping the backend's cursor between calls and
 * appending each page to the state. Load starts once. LoadMore continues only after that, while
 * more remain and none is loading. Up and back only switch globalState to Close.
 */
package videoviewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvinor.android.R
import errors.ErrorMessage
import kotlinx.coroutines.launch
import retrofit2.HttpException
import site.SiteIdentifier
import usecase.PlayVideoUseCase
import videoevent.VideoGalleryEvent
import videostate.GlobalState
import videostate.VideoGalleryState

/**
 * The organisation's videos, newest first, a page at a time; up and back close the gallery.
 */
class VideoGalleryViewModel(private val playVideoUseCase: PlayVideoUseCase) : ViewModel() {

    private val globalState = MutableLiveData<GlobalState>(GlobalState.Show)
    private val mutableState = MutableLiveData(VideoGalleryState())
    val state: LiveData<VideoGalleryState> = mutableState

    private var site: SiteIdentifier? = null
    /**
     * Null before the first page, then the backend's nextCursor. A null nextCursor ends paging
     * through hasMore.
     */
    private var cursor: String? = null
    private var started = false

    fun globalState(): LiveData<GlobalState> = globalState

    fun dispatch(event: VideoGalleryEvent) {
        when (event) {
            is VideoGalleryEvent.Load -> if (!started) {
                started = true
                site = event.site
                loadPage()
            }
            VideoGalleryEvent.LoadMore -> current().let { if (started && it.hasMore && !it.loading) loadPage() }
            VideoGalleryEvent.NavigateUp,
            VideoGalleryEvent.Back -> globalState.value = GlobalState.Close
        }
    }

    private fun loadPage() {
        // Loading is set before the request, so repeated LoadMore events are ignored until it
        // ends.
        mutableState.value = current().copy(loading = true, error = null)
        viewModelScope.launch {
            // The site filter is a one-id list, or null for all sites.
            val page = runCatching { playVideoUseCase.listVideos(cursor, site?.let { listOf(it.id) }) }
            // On failure the cursor, videos and hasMore stay as they were, so the next LoadMore
            // retries the same page.
            mutableState.value = page.fold(
                onSuccess = {
                    cursor = it.nextCursor
                    current().copy(videos = current().videos + it.items.orEmpty(), loading = false, hasMore = it.nextCursor != null)
                },
                onFailure = { current().copy(loading = false, error = errorOf(it)) },
            )
        }
    }

    /**
     * An HttpException means the server answered with an error. Anything else is shown as a
     * connection error.
     */
    private fun errorOf(throwable: Throwable): ErrorMessage = when (throwable) {
        is HttpException -> ErrorMessage.fromResource(R.string.error_generic)
        else -> ErrorMessage.fromResource(R.string.error_connection)
    }

    private fun current(): VideoGalleryState = mutableState.value ?: VideoGalleryState()
}
