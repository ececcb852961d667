/*
 * Builds the view model for the space details screen. It creates a pair of shared flows for each
 * kind of output and hands the mutable side of every pair to a store, along with the view model's
 * coroutine scope and all the use cases. The screen reads those same flows, plus a LiveData built
 * from the store. Screen input reaches the store through the two dispatch methods. Two collectors
 * started at construction turn event bus traffic into store actions, and a companion factory
 * builds the view model through an assisted factory that takes only the navigation store.
 */
package space.details

import analytics.TrackingManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.account.OwnerUseCase
import app.space.state.Action
import app.space.state.Actions
import app.space.state.DocumentsLoadedSignal
import app.space.state.ListLoadedAction
import app.space.state.PinnedPostListLoadedAction
import app.space.SpaceStore as SpaceDetailsStore
import usecase.SpaceUseCase
import app.upload.UploadSender
import app.upload.UrlResolver
import community.eventbus.CommunityEvent
import community.CommunityListState
import community.CommunityUseCase
import eventbus.EventBus
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import post.PostEvent
import space.LearningType
import app.link.LinkResolver
import navigation.NavigationStore
import app.space.state.SpaceDetailsState
import app.space.viewmodel.SpaceStateViewModel as SpaceDetailsStateLiveData

internal class SpaceDetailsViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    spacesUseCases: SpaceUseCase,
    communityUseCase: CommunityUseCase,
    linkResolver: LinkResolver,
    spaceWebLinkUrlBuilder: UploadSender,
    articleWebLinkUrlBuilder: UrlResolver,
    eventBus: EventBus,
    trackingManager: TrackingManager,
    navigationStore: NavigationStore,
) : ViewModel() {

    /**
     * This is an event flow, so it keeps no replay: a collector that subscribes late never sees
     * earlier events. Its one-slot buffer with DROP_OLDEST means an emit never suspends. If a
     * collector is still busy when events A and B arrive, A is dropped and B is delivered.
     */
    private val _uiEvents: MutableSharedFlow<SpaceDetailsUiEvent> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val uiEvents = _uiEvents

    /**
     * This is a state flow, so it replays its last value: a screen that subscribes again, for
     * example after rotation, gets the current value at once. Newer values overwrite older ones in
     * the buffer the same way as in the event flows.
     */
    private val _screenState: MutableSharedFlow<SpaceDetailsScreenState> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val screenState = _screenState

    private val _spaceEvents: MutableSharedFlow<SpaceListUpdateEvent> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val spaceEvents = _spaceEvents

    private val _spaceState: MutableSharedFlow<SpaceDetailsListState> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val spaceState = _spaceState

    private val _articleEvents: MutableSharedFlow<DocumentLibraryArticleListUpdateEvent> =
        MutableSharedFlow(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val articleEvents = _articleEvents

    private val _articleState: MutableSharedFlow<DocumentLibraryArticleDetailsListState> =
        MutableSharedFlow(
            replay = 1,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val articleState = _articleState

    private val _communityEvents: MutableSharedFlow<CommunityUpdateEvent> =
        MutableSharedFlow(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val communityEvents = _communityEvents

    private val _communityState: MutableSharedFlow<CommunityListState> =
        MutableSharedFlow(
            replay = 1,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val communityState = _communityState

    private val _navigationEvents: MutableSharedFlow<DocumentLibraryNavigationUpdateEvent> =
        MutableSharedFlow(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val navigationEvents = _navigationEvents

    private val _navigationState: MutableSharedFlow<DocumentLibraryNavigationState> =
        MutableSharedFlow(
            replay = 1,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val navigationState = _navigationState

    private val _followState: MutableSharedFlow<DocumentLibraryFollowState> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val followState = _followState

    /**
     * Although this flow carries a state, its replay is zero. A true or false emitted before
     * anyone collects is lost rather than delivered later.
     */
    private val _loadingState: MutableSharedFlow<Boolean> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val loadingState = _loadingState

    /**
     * The store receives the mutable side of every flow and does all the emitting. This view model
     * emits nothing into them itself, so every change the screen sees goes through the store.
     */
    private val actions = SpaceDetailsStore(
        navigationStore = navigationStore,
        scope = viewModelScope,
        uiEvents = _uiEvents,
        screenState = _screenState,
        spaceEvents = _spaceEvents,
        spaceState = _spaceState,
        articleState = _articleState,
        articleEvents = _articleEvents,
        navigationState = _navigationState,
        navigationEvents = _navigationEvents,
        followState = _followState,
        loadingState = _loadingState,
        communityState = _communityState,
        communityEvents = _communityEvents,
        ownerUseCase = ownerUseCase,
        spaceUseCases = spacesUseCases,
        communityUseCase = communityUseCase,
        spaceWebUrlBuilder = spaceWebLinkUrlBuilder,
        articleWebLinkUrlBuilder = articleWebLinkUrlBuilder,
        linkResolver = linkResolver,
        eventBus = eventBus,
        trackingManager = trackingManager,
        executor = executor,
    )

    /**
     * This LiveData is built from the same store as the flows above, so it follows the state that
     * store keeps.
     */
    val state: LiveData<SpaceDetailsState> = SpaceDetailsStateLiveData(actions)

    /** The store's asks that the documents tab load its documents again, the last one replayed. */
    val documentsInput: SharedFlow<DocumentsLoadedSignal> get() = actions.documentsInput

    /**
     * Both collectors run in viewModelScope and stop when the view model is cleared.
     */
    init {
        // Community events from the bus are forwarded to the store on the main thread.
        viewModelScope.launch {
            EventBus.events()
                .filterIsInstance<CommunityEvent>()
                .collect { event ->
                    when (event) {
                        is CommunityEvent.SpaceIdEvent,
                        is CommunityEvent.Updated,
                        is CommunityEvent.Removed,
                            -> withContext(Dispatchers.Main) {
                            // Each of the three community events triggers the same document
                            // library action, whatever the event carries.
                            actions.handleSpaceCommand(Actions.DocumentLibraryOpenedAction)
                        }
                    }
                }
        }
        // A post deleted on its own page leaves the tabs' lists and the pinned posts.
        viewModelScope.launch {
            // Each deletion rebuilds every tab's list without the deleted post's id and sends it
            // as a fresh load. A tab holding ids 1, 2 and 3 is reloaded with 1 and 3 when post 2
            // is deleted. Tabs that never held the post are sent again unchanged.
            EventBus.events().filterIsInstance<PostEvent.Deleted>().collect { deleted ->
                actions.state.blockListStates.forEach { (tab, list) -> actions.handleSpaceCommand(ListLoadedAction(tab, list.items.filter { it.id != deleted.postId })) }
                // The pinned list is read from the store's state after the tab updates and is
                // filtered the same way.
                actions.handleSpaceCommand(PinnedPostListLoadedAction(actions.state.pinnedBlockList.filter { it.id != deleted.postId }))
            }
        }
    }

    /**
     * Screen actions pass to the store unchanged, and their results appear only through the flows
     * and state above.
     */
    fun dispatchSpaceCommand(command: Action) {
        actions.handleSpaceCommand(command)
    }

    /**
     * Learning type commands go to a different store handler than space actions do.
     */
    fun dispatchCommand(command: LearningType) {
        actions.handleCommand(command)
    }

    companion object {

        /**
         * The returned factory ignores modelClass and casts whatever the assisted factory builds.
         * It must therefore only be used to request this view model.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            navigationStore: NavigationStore,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.create(navigationStore = navigationStore) as T
            }
        }
    }

    /**
     * Only the navigation store is passed at creation time, so an implementation must supply every
     * other constructor argument itself.
     */
    interface AssistedFactory {
        fun create(navigationStore: NavigationStore): SpaceDetailsViewModel
    }
}
