/*
 * Merges the store's video state, video info loaded for the title taken from the state's URL, and
 * a playback-event stream into one PlayVideoAttachment value. A store update may push a new title,
 * and switchMap turns that title into a fresh use-case call. Every source then calls updateUi,
 * which rebuilds the value from the latest state and the first loaded video info. The value stays
 * null until the store has emitted.
 */
package videoplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import datetime.DateTimeFormatter
import formatting.DurationFormatter
import playback.PlaybackEvent
import usecase.PlayVideoUseCase
import videomodel.VideoInfo
import videostate.VideoState
import videostore.Store
import videoutil.VideoUtils

class VideoViewModel(
    private val store: Store,
    ownerStateLiveData: LiveData<PlaybackEvent>,
    playVideoUseCase: PlayVideoUseCase,
    private val dateTimeFormatter: DateTimeFormatter,
    private val durationFormatter: DurationFormatter,
) : MediatorLiveData<PlayVideoAttachment?>() {

    private val titleLiveData = MutableLiveData<String?>()
    private val ownerState = titleLiveData
        .switchMap { input ->
            playVideoUseCase.execute(input!!)
        }

    private var currentVideo: VideoInfo? = null
    private var videoState: VideoState? = null

    init {
        addSource(ownerState) {
            // Only the first loaded video info is kept.
            if (currentVideo == null) {
                currentVideo = it
            }
            updateUi()
        }
        addSource(store.state) {
            val title = VideoUtils.titleFromUrl(it.videoUrl)
            // Skipping an unchanged title avoids restarting the use-case call on every state
            // update.
            if (title != null && title != titleLiveData.value) {
                titleLiveData.setValue(title)
            }
            videoState = it
            updateUi()
        }
        // These events carry no data used here; they only force a rebuild.
        addSource(ownerStateLiveData) { updateUi() }
    }

    private fun updateUi() {
        setValue(
            videoState
                ?.let {
                    PlayVideoAttachment.create(
                        state = it,
                        store = store,
                        currentVideo = currentVideo,
                        dateTimeFormatter = dateTimeFormatter,
                        durationFormatter = durationFormatter,
                    )
                },
        )
    }
}
