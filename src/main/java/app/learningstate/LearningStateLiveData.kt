/*
 * Relays the learning store's live state, value for value, to the screen's observers.
 */
package app.learningstate

import androidx.lifecycle.MediatorLiveData
import app.learningstore.LearningState
import app.learningstore.LearningStore
import app.upload.PathHelper

/** The learning store's state for the screen. */
class LearningStateLiveData(
    store: LearningStore,
    @Suppress("unused") private val learningWebLinkUrlBuilder: PathHelper,
) : MediatorLiveData<LearningState>() {
    init {
        // As with any MediatorLiveData, the source is followed only while this LiveData has an
        // active observer.
        addSource(store.liveState) { value = it }
    }
}
