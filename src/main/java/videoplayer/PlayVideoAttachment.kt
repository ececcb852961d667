package videoplayer

import datetime.DateTimeFormatter
import formatting.DurationFormatter
import java.time.Instant
import videodata.VideoIdentifier
import videomodel.VideoInfo
import videostate.VideoDetailsEvent
import videostate.VideoState
import videostore.Store

/**
 * The video the page was opened with, while the page shows another in its place (a related
 * video): its title, its date and length, and opening it again.
 */
class PlayVideoAttachment(
    val videoId: String,
    val title: String,
    val details: String?,
    private val store: Store,
) {
    fun open() = store.dispatch(VideoDetailsEvent.Load(VideoIdentifier.Id(videoId), isStandalone = false))

    companion object {
        /** None until both videos loaded, nor while the page shows the video it was opened with. */
        fun create(
            state: VideoState,
            store: Store,
            currentVideo: VideoInfo?,
            dateTimeFormatter: DateTimeFormatter,
            durationFormatter: DurationFormatter,
        ): PlayVideoAttachment? {
            val videoId = currentVideo?.id ?: return null
            if (state.videoId == null || state.videoId == videoId) return null
            val date = currentVideo.publishedAt
                ?.let { runCatching { Instant.parse(it) }.getOrNull() }
                ?.let(dateTimeFormatter::formatDate)
            val details = listOfNotNull(date, currentVideo.duration?.let(durationFormatter::format))
                .takeIf { it.isNotEmpty() }?.joinToString(" · ")
            return PlayVideoAttachment(videoId, currentVideo.title.orEmpty(), details, store)
        }
    }
}
