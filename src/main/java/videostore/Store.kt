package videostore

import androidx.lifecycle.LiveData
import videostate.VideoDetailsEvent
import videostate.VideoState

/**
 * The video page's store as its attachment sees it: the page's video, and the page's events.
 */
class Store(
    val state: LiveData<VideoState>,
    private val onEvent: (VideoDetailsEvent) -> Unit,
) {
    fun dispatch(event: VideoDetailsEvent) = onEvent(event)
}
