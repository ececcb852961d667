package videoplayer

import analytics.TrackingManager
import analytics.randomId
import com.calvinor.android.analytics.domain.AnalyticsUseCase
import com.calvinor.android.analytics.domain.model.AnalyticEvent
import com.calvinor.android.http.model.ApiPlayVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import media.AspectRatio
import notification.usecase.NotificationUseCase
import playerdata.PlayerDataSource
import playerdata.SensorOrientationDataSource
import playermodel.PlayerEvent
import timber.log.Timber
import usecase.PlayVideoUseCase
import videodata.VideoIdentifier
import videostate.VideoDetailsEvent
import java.util.concurrent.Executor

/**
 * Runs the video page's events: loads the video and prepares the player with it, follows the
 * sensor's orientation and the video's size, and decides between the page, picture-in-picture
 * and closing. Its work runs in scope and ends with it.
 */
internal class CommandProcessor(
    private val executor: Executor,
    private val analyticsUseCase: AnalyticsUseCase,
    private val playVideoUseCase: PlayVideoUseCase,
    private val notificationUseCase: NotificationUseCase,
    private val trackingManager: TrackingManager,
    private val sensorDataSource: SensorOrientationDataSource,
    private val playerDataSource: PlayerDataSource,
    private val scope: CoroutineScope,
) {

    /**
     * What the page knows. video is null while loading; orientation is the sensor's last reading
     * in degrees, or null before one.
     */
    data class State(
        val isPipSupported: Boolean = false,
        val identifier: VideoIdentifier? = null,
        val isStandalone: Boolean = false,
        val video: ApiPlayVideo? = null,
        /** The videos related to the video, newest first; none until they loaded. */
        val related: List<ApiPlayVideo> = emptyList(),
        val orientation: Int? = null,
        val aspectRatio: AspectRatio = AspectRatio(0, 0),
        /** Null on the page; otherwise in picture-in-picture, over the app or not. */
        val pipInApp: Boolean? = null,
        val isProfileRequested: Boolean = false,
        /** Null while open; otherwise closed, by the person going back or not. */
        val finishedFromUp: Boolean? = null,
    )

    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState

    /** One id for the analytics events of this page. */
    private val sessionId = randomId()

    private var loadJob: Job? = null
    private var isObservingPlayer = false

    fun process(command: VideoDetailsEvent) {
        when (command) {
            is VideoDetailsEvent.PipSupported -> mutableState.update { it.copy(isPipSupported = command.isSupported) }
            is VideoDetailsEvent.Load -> load(command.identifier, command.isStandalone)
            // Leaving the app while a video shows keeps it playing in picture-in-picture.
            is VideoDetailsEvent.UserLeaveHint -> mutableState.update {
                if (!command.isPipMode && it.canEnterPip()) it.copy(pipInApp = false) else it
            }
            // Expanding the window brings the page back.
            is VideoDetailsEvent.PictureInPictureModeChanged -> if (!command.isInPictureInPictureMode) {
                mutableState.update { it.copy(pipInApp = null) }
            }
            VideoDetailsEvent.AuthorClicked -> mutableState.update {
                it.copy(isProfileRequested = it.video?.authorId != null)
            }
            VideoDetailsEvent.ProfileOpened -> mutableState.update { it.copy(isProfileRequested = false) }
            // Going back inside the app keeps the video playing over it; a page opened from
            // outside the app closes.
            VideoDetailsEvent.BackPressed -> {
                val current = mutableState.value
                if (!current.isStandalone && current.canEnterPip()) {
                    mutableState.update { it.copy(pipInApp = true) }
                } else {
                    finish(fromUp = true)
                }
            }
        }
    }

    fun processShared(sharedCommand: SharedCommand) {
        when (sharedCommand) {
            SharedCommand.Close -> finish(fromUp = false)
        }
    }

    private fun State.canEnterPip() = isPipSupported && video != null && pipInApp == null && finishedFromUp == null

    private fun load(identifier: VideoIdentifier, isStandalone: Boolean) {
        // The same video again keeps what was loaded and where it played.
        if (identifier == mutableState.value.identifier && mutableState.value.video != null) return
        mutableState.update { it.copy(identifier = identifier, isStandalone = isStandalone, video = null, related = emptyList()) }
        observePlayer()
        loadJob?.cancel()
        loadJob = scope.launch {
            val video = runCatching { playVideoUseCase.getVideo(identifier) }
                .onFailure { Timber.e(it, "Video %s could not be loaded", identifier.videoId) }
                .getOrNull()
            val mediaUrl = video?.mediaUrl
            if (video == null || mediaUrl == null) {
                finish(fromUp = false)
                return@launch
            }
            val videoId = video.id ?: identifier.videoId
            mutableState.update {
                it.copy(video = video, aspectRatio = AspectRatio(video.width ?: 0, video.height ?: 0))
            }
            playerDataSource.enqueueVideo(videoUrl = mediaUrl, videoId = videoId, timecode = 0)
            track(videoId)
            val related = runCatching { playVideoUseCase.listVideos(cursor = null, context = videoId).items.orEmpty() }
                .onFailure { Timber.e(it, "Videos related to %s could not be loaded", videoId) }
                .getOrDefault(emptyList())
            mutableState.update { it.copy(related = related) }
        }
    }

    private fun track(videoId: String) {
        trackingManager.trackPublicEvent(VideoOpenEvent(videoId))
        notificationUseCase.markNotificationsAsRead(listOf(videoId))
        // The analytics store is a database: written off the main thread.
        executor.execute {
            analyticsUseCase.trackEvent(
                AnalyticEvent(type = "VIDEO_OPEN", properties = mapOf("videoId" to videoId), sessionId = sessionId),
            )
        }
    }

    /** Started once: the sensor's orientation and the size the player reports for the video. */
    private fun observePlayer() {
        if (isObservingPlayer) return
        isObservingPlayer = true
        if (sensorDataSource.canDetectOrientation()) {
            scope.launch {
                sensorDataSource.detectOrientation().collect { degrees ->
                    mutableState.update { it.copy(orientation = degrees) }
                }
            }
        }
        scope.launch {
            playerDataSource.playerEvents.filterIsInstance<PlayerEvent.VideoInfo>().collect { info ->
                if (info.videoWidth > 0 && info.videoHeight > 0) {
                    mutableState.update { it.copy(aspectRatio = AspectRatio(info.videoWidth, info.videoHeight)) }
                }
            }
        }
    }

    private fun finish(fromUp: Boolean) {
        loadJob?.cancel()
        mutableState.update { it.copy(finishedFromUp = fromUp) }
        scope.launch { playerDataSource.withSafePlayer { it.stop() } }
    }
}
