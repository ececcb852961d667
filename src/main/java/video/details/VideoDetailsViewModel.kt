package video.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvinor.android.analytics.domain.AnalyticsUseCase
import app.account.OwnerUseCase
import notification.usecase.NotificationUseCaseLegacy
import le0.DateTimeFormatter
import le0.DurationFormatter
import oa0.PlayVideoUseCase
import oa0.PlayerDataSource
import oa0.SensorOrientationDataSource
import analytics.TrackingManager
import videoplayer.VideoDetailsLiveData
import rc0.SharedCommand
import sa0.CommandProcessor
import sa0.VideoDetailsEvent
import java.util.concurrent.Executor

class VideoDetailsViewModel constructor(
    durationFormatter: DurationFormatter,
    dateTimeFormatter: DateTimeFormatter,
    ownerUseCase: OwnerUseCase,
    playVideoUseCase: PlayVideoUseCase,
    analyticsUseCase: AnalyticsUseCase,
    notificationUseCaseLegacy: NotificationUseCaseLegacy,
    trackingManager: TrackingManager,
    executor: Executor,
    val playerDataSource: PlayerDataSource,
    private val sensorOrientationDataSource: SensorOrientationDataSource,
) : ViewModel() {

    /**
     * Tied to viewModelScope, so anything launched in that scope is cancelled when this view model
     * is cleared.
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
     * Must stay below commandProcessor, which it reads while initialising, because properties
     * initialise in declaration order.
     */
    val uiState: LiveData<*> = VideoDetailsLiveData(
        commandProcessor = commandProcessor,
        ownerState = ownerUseCase.ownerState(),
        playerUseCase = playVideoUseCase,
        dateTimeFormatter = dateTimeFormatter,
        durationFormatter = durationFormatter,
    )

    /**
     * Both entry points forward to the same processor, so view events and shared commands go
     * through one place.
     */
    fun dispatchCommand(command: VideoDetailsEvent) {
        commandProcessor.process(command)
    }

    fun dispatchSharedCommand(sharedCommand: SharedCommand) {
        commandProcessor.processShared(sharedCommand)
    }
}
