package app.space.state

import app.content.ApiPost
import app.content.SpaceIdentifier
import app.feed.FeedType
import workspace.Workspace
import settable.WorkspaceSettable
import primary.PrimarySettable
import tabs.SelectedTabState
import redux.LoadState as LoadingState
import loading.WorkspaceOwner
import errors.ErrorMessage
import component.ComponentFactoryKt
import app.documents.DocumentFile
import space.ChannelLocation
import app.pane.PaneState

/**
 * This data class represents the state of a space detail page.
 *
 * @param workspace The workspace associated with the space
 * @param primary Boolean indicating whether this is a primary component
 * @param providedOrganizationId The ID of the organization providing the space
 * @param spaceIdentifier Identifier for the space
 * @param selectedTab The currently selected tab's feed type
 * @param selectableTabIds IDs of tabs that can be selected
 * @param hasSecuredStorage Indicates if the space has secure storage
 * @param hasPixelPerfect Indicates if pixel-perfect rendering is enabled
 * @param spaceDetailsLevel The details level of the space
 * @param internalNavigationLevel The current navigation level within the space
 * @param spaceLoadingState The loading state of the space
 * @param space The post representing the space
 * @param spaceHomePagePixelPerfectUrl URL for the pixel-perfect home page
 * @param spacePixelPerfectUrl URL for the pixel-perfect space page
 * @param spaceCalendarPagePixelPerfectUrl URL for the pixel-perfect calendar page
 * @param documentLoadingState The loading state of the document
 * @param isFollowing Indicates if the user is following the space
 * @param followLoadingState The loading state for follow actions
 * @param followBottomSheetState State of the follow bottom sheet
 * @param askToJoinLoadingState The loading state for ask-to-join actions
 * @param navigationLoadingState The loading state of navigation
 * @param selectedNavigationId The ID of the currently selected navigation item
 * @param blockListStates The states of different block lists
 * @param pinnedBlockList The list of pinned blocks
 * @param pinnedRefreshLoadState The loading state for pinned blocks refresh
 * @param error Any error message associated with the state
 */
data class SpaceDetailsState(
    override val workspace: Workspace? = null,
    override val primary: Boolean = false,
    val providedOrganizationId: String? = null,
    val spaceIdentifier: SpaceIdentifier? = null,
    val selectedTab: FeedType? = null,
    val selectableTabIds: List<FeedType>? = null,
    val hasSecuredStorage: Boolean,
    val hasPixelPerfect: Boolean,
    val spaceDetailsLevel: SpaceDetailsLevel = SpaceDetailsLevel.Default,
    val internalNavigationLevel: NavigationLevel = NavigationLevel.Root,
    val spaceLoadingState: LoadingState = LoadingState.Empty,
    val space: ApiPost? = null,
    val spaceHomePagePixelPerfectUrl: String? = null,
    val spacePixelPerfectUrl: String? = null,
    val spaceCalendarPagePixelPerfectUrl: String? = null,
    val documentLoadingState: LoadingState = LoadingState.Empty,
    val isFollowing: Boolean = false,
    val followLoadingState: LoadingState = LoadingState.Empty,
    val followBottomSheetState: FollowBottomSheetState = FollowBottomSheetState.Hidden,
    val askToJoinLoadingState: LoadingState = LoadingState.Empty,
    val navigationLoadingState: LoadingState = LoadingState.Empty,
    val selectedNavigationId: String? = null,
    val blockListStates: Map<FeedType, BlockListState> = emptyMap(),
    val pinnedBlockList: List<PinnedBlock> = emptyList(),
    val pinnedRefreshLoadState: LoadingState = LoadingState.Empty,
    val error: ErrorMessage? = null,
    /** The space's address on the web, to open it there. */
    val externalLink: String? = null,
    /** The text typed in the space's search field. */
    val newItemText: String? = null,
    /** The kind of learning the learning tab shows. */
    val learningType: String? = null,
    val notificationState: ComponentFactoryKt = ComponentFactoryKt.Hidden,
    /** Whether the space's profile (its header) shows, as its documents' output tells. */
    val profileState: ComponentFactoryKt = ComponentFactoryKt.Hidden,
    /** How a fetch, the connection and the success message stand. */
    val fetchState: LoadingState = LoadingState.Idle,
    val connectionError: LoadingState = LoadingState.Idle,
    val successMessage: LoadingState = LoadingState.Idle,
    /** The workspace or parent last synced with. */
    val latestSyncTimestamp: String? = null,
    /** The document asked for: its name, thumbnail, file and the image it shows. */
    val name: String? = null,
    val thumbnail: String? = null,
    val documents: DocumentFile? = null,
    val imageUrl: String? = null,
    val messageState: ComponentFactoryKt = ComponentFactoryKt.Hidden,
    /** The space's post that has a place, and where it is once resolved. */
    val apiPost: ChannelLocation.Post? = null,
    val location: ChannelLocation = ChannelLocation.Unresolved,
    /** The content reducers' part: the content's state, the text keys of the space's items and the one chosen. */
    val formatToolbarOpacity: ContentState = ContentState.Idle,
    val isCompleted: Boolean = false,
    val showAllItems: Boolean = false,
    val tabsLoadState: LoadingState = LoadingState.Idle,
    val loadedItems: List<Any>? = null,
    val feedType: List<String> = emptyList(),
    val eventTarget: String? = null,
    val scheduledDate: String? = null,
    val defaultPaneState: PaneState? = null,
) : WorkspaceOwner, WorkspaceSettable, PrimarySettable {

    /**
     * Every selected-tab getter below reads the entry for selectedTab from blockListStates. A null
     * selectedTab and a tab with no entry both give null, so orEmpty() supplies the values and no
     * getter throws.
     */
    val isSelectedTabEnabled: Boolean
        get() = selectedTab?.let { blockListStates[it] }.orEmpty().isEnabled
    val selectedTabName: String? get() = selectedTab?.let { blockListStates[it] }.orEmpty().name
    val selectedTabState: SelectedTabState
        get() = selectedTab?.let { blockListStates[it] }.orEmpty().selectedTabState
    /**
     * This getter and selectedTabSpaceLoadingState are declared nullable, so a null can come back
     * even after orEmpty().
     */
    val selectedTabLoadingState: LoadingState?
        get() = selectedTab?.let { blockListStates[it] }.orEmpty().loadingState
    val selectedTabSpaceLoadingState: LoadingState?
        get() = selectedTab?.let { blockListStates[it] }.orEmpty().spaceLoadingState
    val isSelectedTabVisible: Boolean
        get() = selectedTab?.let { blockListStates[it] }.orEmpty().isVisible
    val selectedTabItems: List<BlockListItem>
        get() = selectedTab?.let { blockListStates[it] }.orEmpty().items

    /**
     * copy leaves this instance unchanged and returns a new one. The interface return type means
     * callers must cast to read SpaceDetailsState fields.
     */
    override fun withPrimary(primary: Boolean): PrimarySettable {
        return copy(primary = primary)
    }

    /**
     * Same as withPrimary: the original is unchanged and the result is typed as the interface.
     */
    override fun withWorkspace(workspace: Workspace?): WorkspaceSettable {
        return copy(workspace = workspace)
    }

    /**
     * This replaces the generated toString, so a new property reaches logs only if added here. The
     * workspace, primary, spaceDetailsLevel, spacePixelPerfectUrl, documentLoadingState and
     * isFollowing properties are not printed. trimMargin strips everything up to each leading "|"
     * and drops the blank first and last lines.
     */
    override fun toString(): String {
        return """
    | SpaceDetailsState [
    |  providedOrganizationId: $providedOrganizationId
    |  spaceIdentifier: $spaceIdentifier
    |  selectedTab: $selectedTab
    |  selectableTabIds: $selectableTabIds
    |  hasSecuredStorage: $hasSecuredStorage
    |  hasPixelPerfect: $hasPixelPerfect
    |  internalNavigationLevel: $internalNavigationLevel
    |  spaceLoadingState: $spaceLoadingState
    |  space: $space
    |  spaceHomePagePixelPerfectUrl: $spaceHomePagePixelPerfectUrl
    |  spaceCalendarPagePixelPerfectUrl: $spaceCalendarPagePixelPerfectUrl
    |  followLoadingState: $followLoadingState
    |  followBottomSheetState: $followBottomSheetState
    |  askToJoinLoadingState: $askToJoinLoadingState
    |  navigationLoadingState: $navigationLoadingState
    |  selectedNavigationId: $selectedNavigationId
    |  blockListStates: $blockListStates
    |  pinnedBlockList: $pinnedBlockList
    |  pinnedRefreshLoadState: $pinnedRefreshLoadState
    |  error: $error
    |]
    """.trimMargin()
    }

}
