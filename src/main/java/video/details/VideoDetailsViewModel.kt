/*
 * Connects the video details screen to one CommandProcessor built from the injected use cases and
 * data sources. The same processor instance also feeds VideoDetailsLiveData, which backs uiState,
 * and both dispatch methods forward to it. The processor receives viewModelScope, which the
 * lifecycle library cancels when the ViewModel is cleared.
 */
package video.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvinor.android.analytics.domain.AnalyticsUseCase
import app.account.OwnerUseCase
import notification.usecase.NotificationUseCase
import datetime.DateTimeFormatter
import formatting.DurationFormatter
import usecase.PlayVideoUseCase
import playerdata.PlayerDataSource
import playerdata.SensorOrientationDataSource
import analytics.TrackingManager
import videoplayer.PlayerState
import videoplayer.VideoDetailsLiveData
import videoplayer.SharedCommand
import videoplayer.CommandProcessor
import videostate.VideoDetailsEvent
import java.util.concurrent.Executor

/**
 * The constructor is internal, so only code in this module can build it. Parameters without val
 * are read only while the properties below are initialised. playerDataSource stays public so the
 * PiP view can reach its player.
 */
class VideoDetailsViewModel internal constructor(
    durationFormatter: DurationFormatter,
    dateTimeFormatter: DateTimeFormatter,
    ownerUseCase: OwnerUseCase,
    playVideoUseCase: PlayVideoUseCase,
    analyticsUseCase: AnalyticsUseCase,
    notificationUseCaseLegacy: NotificationUseCase,
    trackingManager: TrackingManager,
    executor: Executor,
    val playerDataSource: PlayerDataSource,
    private val sensorOrientationDataSource: SensorOrientationDataSource,
) : ViewModel() {

    /**
     * This must stay declared above uiState, because property initialisers run in order and
     * uiState reads it.
     */
    private val commandProcessor: CommandProcessor = CommandProcessor(
        executor = executor,
        analyticsUseCase = analyticsUseCase,
        playVideoUseCase = playVideoUseCase,
        notificationUseCase = notificationUseCaseLegacy,
        trackingManager = trackingManager,
        sensorDataSource = sensorOrientationDataSource,
        playerDataSource = playerDataSource,
        scope = viewModelScope,
    )

    /**
     * The formatters and owner state are passed in here and are not kept on the ViewModel.
     */
    val uiState: LiveData<PlayerState> = VideoDetailsLiveData(
        commandProcessor = commandProcessor,
        ownerState = ownerUseCase.ownerState(),
        playerUseCase = playVideoUseCase,
        dateTimeFormatter = dateTimeFormatter,
        durationFormatter = durationFormatter,
    )

    fun dispatchCommand(command: VideoDetailsEvent) {
        // Screen events and shared commands take separate processor entry points.
        commandProcessor.process(command)
    }

    fun dispatchSharedCommand(sharedCommand: SharedCommand) {
        commandProcessor.processShared(sharedCommand)
    }
}
