/*
 * Merges three sources into one PlayerState: the CommandProcessor's state, the attachment view
 * model and the owner's playback events. Every source calls update, which rebuilds the whole state
 * from a processor State. The attachment is built on a Store whose VideoState is derived from the
 * processor's state and whose events go back to process. Its value is read as the details page's
 * attachment.
 */
package videoplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import datetime.DateTimeFormatter
import formatting.DurationFormatter
import player.UiPlayer
import playback.PlaybackEvent
import usecase.PlayVideoUseCase
import videostate.VideoLoadState
import videostate.VideoState
import videostore.Store
import java.time.Instant

/**
 * The video page's state for the screen, from the processor's state and the signed-in owner,
 * whose organisation a tapped author's profile opens in.
 */
internal class VideoDetailsLiveData(
    private val commandProcessor: CommandProcessor,
    ownerState: LiveData<PlaybackEvent>,
    private val playerUseCase: PlayVideoUseCase,
    private val dateTimeFormatter: DateTimeFormatter,
    private val durationFormatter: DurationFormatter,
) : MediatorLiveData<PlayerState>() {

    /**
     * The tenant id of the last Loaded owner event. Any other event resets it to null. It is
     * passed on to the author's profile navigation.
     */
    private var organizationId: String? = null

    /** The video the page was opened with, from the page's video and its app link. */
    private val attachment = VideoViewModel(
        store = Store(
            commandProcessor.state.asLiveData()
                .map { VideoState(videoUrl = it.identifier?.let { id -> "calvinor://videos/${id.videoId}" }, videoId = it.video?.id) }
                .distinctUntilChanged(),
            commandProcessor::process,
        ),
        ownerStateLiveData = ownerState,
        playVideoUseCase = playerUseCase,
        dateTimeFormatter = dateTimeFormatter,
        durationFormatter = durationFormatter,
    )

    /**
     * The attachment and owner sources carry no processor State, so they read the processor's
     * current value instead.
     */
    init {
        addSource(commandProcessor.state.asLiveData()) { update(it) }
        addSource(attachment) { update(commandProcessor.state.value) }
        addSource(ownerState) { owner ->
            organizationId = (owner as? PlaybackEvent.Loaded)?.config?.tenant?.id
            update(commandProcessor.state.value)
        }
    }

    /**
     * Finished is checked first, then picture-in-picture, else the details page. A finished page
     * therefore stays finished even when pipInApp is set.
     */
    private fun update(state: CommandProcessor.State) {
        val video = state.video
        // Controls show only on the page, not in picture-in-picture. The id falls back to the
        // identifier's videoId, and to an empty string when neither exists.
        val uiPlayer = video?.let { UiPlayer(videoId = it.id ?: state.identifier?.videoId.orEmpty(), showControls = state.pipInApp == null) }
        value = when {
            state.finishedFromUp != null -> PlayerState.Finished(fromUp = state.finishedFromUp)
            state.pipInApp != null -> PlayerState.PictureInPicture(
                screenState = PipScreenState(uiPlayer = uiPlayer, aspectRatio = state.aspectRatio),
                isInApp = state.pipInApp,
            )
            else -> PlayerState.Details(
                screenState = ScreenState(loadState = loadState(state), uiPlayer = uiPlayer, attachment = attachment.value),
                navigationState = video?.authorId
                    ?.takeIf { state.isProfileRequested }
                    ?.let { NavigationState.UserProfile(userId = it, organizationId = organizationId) },
            )
        }
    }

    /**
     * Stays Loading until the processor has the video. An unparseable publishedAt becomes null
     * instead of failing.
     */
    private fun loadState(state: CommandProcessor.State): VideoLoadState {
        val video = state.video ?: return VideoLoadState.Loading
        // A negative orientation counts as unknown and gives null. For example, 90 degrees gives
        // true and 180 gives false.
        return VideoLoadState.LoadedState(
            title = video.title.orEmpty(),
            description = video.description,
            publishedAt = video.publishedAt
                ?.let { runCatching { Instant.parse(it) }.getOrNull() }
                ?.let(dateTimeFormatter::formatDate),
            duration = video.duration?.let(durationFormatter::format),
            authorName = video.authorName,
            // 45 to 134 degrees: the device's top is turned to the right.
            isLandscape = state.orientation?.takeIf { it >= 0 }?.let { it in 45..134 },
            related = state.related,
        )
    }
}
