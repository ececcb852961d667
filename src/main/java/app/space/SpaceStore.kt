package app.space

import analytics.TrackingManager
import app.blockfeed.BlockFeedInput
import app.blockfeed.BlockFeedOutput
import app.effects.AckMiddleware
import app.effects.BlockFeedMiddleware
import app.effects.DocumentsLoadEffect
import app.effects.DocumentsOutputEffect
import app.effects.EventPublishEffect
import app.effects.FeedLoadMiddleware
import app.effects.FollowMiddleware
import app.effects.InputDataEffect
import app.effects.JoinPendingMiddleware
import app.effects.LearningStateMiddleware
import app.effects.NavigationMiddleware
import app.effects.OutputMiddleware
import app.effects.PinnedBlockFeedInputEffect
import app.effects.PinnedBlockFeedOutputEffect
import app.effects.PinnedPostListEffect
import app.effects.PostListLoadMiddleware
import app.effects.PostListToggleEffect
import app.effects.SearchInputMiddleware
import app.effects.SpaceBlockFeedMiddleware
import app.effects.SpaceListEffect
import app.effects.SpaceCheckEffect
import app.effects.SpaceLinkMiddleware
import app.effects.SpaceLoadEffect
import app.effects.SpaceWebLinkMiddleware
import app.effects.SpaceStatusEffect
import app.effects.TrackingMiddleware
import app.input.InputData
import app.output.OutputEvent
import app.space.state.Action
import app.space.state.DocumentsLoadedSignal
import app.space.state.SpaceState
import app.space.state.SpaceDetailsState
import app.space.state.Actions
import app.state.contentUpdateReducer
import app.state.editingFlagReducer
import app.state.fetchStateReducer
import app.state.requestStateReducer
import app.state.statusReducer
import app.state.textResultsReducer
import app.account.OwnerUseCase
import app.link.LinkResolver
import app.upload.UrlResolver
import community.CommunityListState
import space.LearningType
import space.details.CommunityUpdateEvent
import space.details.DocumentLibraryArticleDetailsListState
import space.details.DocumentLibraryArticleListUpdateEvent
import space.details.DocumentLibraryFollowState
import space.details.DocumentLibraryNavigationState
import space.details.DocumentLibraryNavigationUpdateEvent
import space.details.SpaceDetailsListState
import space.details.SpaceDetailsScreenState
import space.details.SpaceDetailsUiEvent
import space.details.SpaceListUpdateEvent
import app.store.Middleware
import app.state.ChatReducer
import app.state.NotificationReducer
import app.state.ProfileReducer
import app.state.ScreenStateReducer
import app.state.searchQueryReducer
import app.state.ImageReducer
import app.state.SessionLocationReducer
import app.state.SessionMessageReducer
import app.state.actionReducer
import app.state.bannerReducer
import app.state.displayModeReducer
import app.state.pageFlagsReducer
import app.state.toggleReducer
import app.state.getActionReducer
import app.state.getMainReducer
import app.state.getReducer
import app.store.Store
import app.upload.UploadSender
import community.CommunityUseCase
import eventbus.EventBus
import features.Feature
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import navigation.NavigationStore
import pinned.PinnedBlockFeed
import pinned.PinnedPostEvent
import store.Reducer
import usecase.SpaceUseCase

/**
 * The space screen's store: loads the space, follows and unfollows it, asks to join it, loads the selected tab's
 * list and feed and the posts pinned to the post list, checks that the space is still there and
 * open to the person, and builds its web links, each in [scope]. It feeds the space's block feed,
 * its pinned posts and its pixel-perfect pages (home, learning, calendar) through the flows below,
 * and hears back from the block feed, the pinned posts and the documents. Where the person may see
 * only a limited space, asking to join or follow it is a move left to the screen, through [navigationStore].
 * The space details view model hands it besides the flows of its screen's other outputs, its owner
 * use case, link resolver and article link builder, which none of its effects use.
 */
class SpaceStore(
    navigationStore: NavigationStore,
    scope: CoroutineScope,
    uiEvents: MutableSharedFlow<SpaceDetailsUiEvent>,
    screenState: MutableSharedFlow<SpaceDetailsScreenState>,
    spaceEvents: MutableSharedFlow<SpaceListUpdateEvent>,
    spaceState: MutableSharedFlow<SpaceDetailsListState>,
    articleState: MutableSharedFlow<DocumentLibraryArticleDetailsListState>,
    articleEvents: MutableSharedFlow<DocumentLibraryArticleListUpdateEvent>,
    navigationState: MutableSharedFlow<DocumentLibraryNavigationState>,
    navigationEvents: MutableSharedFlow<DocumentLibraryNavigationUpdateEvent>,
    followState: MutableSharedFlow<DocumentLibraryFollowState>,
    loadingState: MutableSharedFlow<Boolean>,
    communityState: MutableSharedFlow<CommunityListState>,
    communityEvents: MutableSharedFlow<CommunityUpdateEvent>,
    ownerUseCase: OwnerUseCase,
    spaceUseCases: SpaceUseCase,
    communityUseCase: CommunityUseCase,
    spaceWebUrlBuilder: UploadSender,
    articleWebLinkUrlBuilder: UrlResolver,
    linkResolver: LinkResolver,
    eventBus: EventBus,
    trackingManager: TrackingManager,
    override val executor: Executor,
) : Store<SpaceDetailsState, Action>(
    SpaceDetailsState(hasSecuredStorage = false, hasPixelPerfect = Feature.PIXEL_PERFECT.isEnabled()),
) {
    val blockFeedInput = MutableSharedFlow<BlockFeedInput>(replay = 1)
    val blockFeedOutput = MutableSharedFlow<BlockFeedOutput>()
    val pinnedBlockFeedInput = MutableSharedFlow<PinnedBlockFeed>(replay = 1)
    val pinnedPostEvents = MutableSharedFlow<PinnedPostEvent>()
    val homePageInput = MutableSharedFlow<InputData>(replay = 1)
    val learningInput = MutableSharedFlow<InputData>(replay = 1)
    val calendarInput = MutableSharedFlow<InputData.InputDataChanged>(replay = 1)
    val documentsOutput = MutableSharedFlow<OutputEvent>()
    val documentsInput = MutableSharedFlow<DocumentsLoadedSignal>(replay = 1)
    val documentsState = MutableSharedFlow<SpaceState>()

    // The content reducers come first: a space loaded reads as new against the one loaded before.
    override val reducers: List<Reducer<SpaceDetailsState, Action>> = listOf(
        textResultsReducer,
        editingFlagReducer,
        contentUpdateReducer,
        requestStateReducer,
        fetchStateReducer,
        statusReducer,
        spaceReducer,
        getMainReducer(),
        getActionReducer(),
        getReducer(),
        ChatReducer,
        searchQueryReducer,
        ScreenStateReducer,
        NotificationReducer,
        ProfileReducer,
        pageFlagsReducer,
        toggleReducer,
        bannerReducer,
        actionReducer,
        displayModeReducer,
        ImageReducer,
        SessionMessageReducer,
        SessionLocationReducer,
    )

    override val middlewares: List<Middleware<SpaceDetailsState, Action>> = listOf(
        NavigationMiddleware(navigationStore),
        SpaceLoadEffect(scope, spaceUseCases),
        FollowMiddleware(scope, spaceUseCases, communityUseCase),
        JoinPendingMiddleware(scope, spaceUseCases, communityUseCase),
        EventPublishEffect(eventBus),
        TrackingMiddleware(trackingManager),
        SpaceListEffect(scope, spaceUseCases),
        PinnedPostListEffect(scope, spaceUseCases),
        PostListToggleEffect(),
        FeedLoadMiddleware(scope, spaceUseCases),
        PostListLoadMiddleware(scope, spaceUseCases),
        SpaceStatusEffect(scope, spaceUseCases),
        SpaceCheckEffect(scope, spaceUseCases),
        SpaceWebLinkMiddleware(spaceWebUrlBuilder),
        SpaceLinkMiddleware(spaceWebUrlBuilder),
        BlockFeedMiddleware(scope, blockFeedInput),
        SpaceBlockFeedMiddleware(scope, spaceUseCases, blockFeedOutput),
        PinnedBlockFeedInputEffect(scope, pinnedBlockFeedInput),
        PinnedBlockFeedOutputEffect(scope, pinnedPostEvents),
        SearchInputMiddleware(scope, homePageInput),
        LearningStateMiddleware(scope, learningInput),
        InputDataEffect(scope, calendarInput),
        OutputMiddleware(scope, documentsOutput),
        AckMiddleware(),
        DocumentsLoadEffect(scope, documentsInput),
        DocumentsOutputEffect(scope, documentsState),
    )

    init {
        // The block feed's and the documents' answers, and the pinned posts' events, are heard from
        // the start.
        dispatch(Actions.DocumentsRequestAction)
        dispatch(Actions.PinnedBlockFeedSubscribeAction)
    }

    /** A command of the screen, dispatched as it is. */
    fun handleSpaceCommand(command: Action) = dispatch(command)

    /** The kind of learning the screen asks its learning tab to show. */
    fun handleCommand(command: LearningType) = dispatch(command)
}
