package app.space

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.space.state.Action
import app.space.state.Actions
import app.space.state.SpaceDetailsState
import app.store.Store
import app.upload.UploadSender
import analytics.TrackingManager
import community.CommunityUseCase
import eventbus.EventBus
import java.util.concurrent.Executor
import navigation.NavigationStore
import usecase.SpaceUseCase

/**
 * Holds the space screen's store for as long as the screen lasts. The tabs' view models share it
 * through [sharedState]. Its actions run on [executor].
 */
class SpaceViewModel(
    executor: Executor,
    spaceUseCase: SpaceUseCase,
    communityUseCase: CommunityUseCase,
    spaceWebLinkUrlBuilder: UploadSender,
    eventBus: EventBus,
    trackingManager: TrackingManager,
) : ViewModel() {

    /** The moves the store leaves to the screen. */
    val navigationStore = NavigationStore()

    val sharedState: Store<SpaceDetailsState, Action> =
        SpaceStore(executor, viewModelScope, spaceUseCase, communityUseCase, spaceWebLinkUrlBuilder, eventBus, trackingManager, navigationStore)

    val state: LiveData<SpaceDetailsState> = sharedState.liveState

    init {
        // The block feed's and the documents' answers, and the pinned posts' events, are heard from
        // the start.
        sharedState.dispatch(Actions.DocumentsRequestAction)
        sharedState.dispatch(Actions.PinnedBlockFeedSubscribeAction)
    }

    fun dispatch(action: Action) = sharedState.dispatch(action)
}
