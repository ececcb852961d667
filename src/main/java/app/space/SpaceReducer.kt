/*
 * Computes the space screen's next state from the current SpaceDetailsState and an action,
 * returning a copy with the action's fields changed, or the state unchanged for any action it does
 * not match. Init and Update record which space is asked for and mark it loading; Update also
 * drops the old space, its tab lists and any error, so nothing stale shows while the new one
 * loads. Loaded then fixes the workspace, the tabs and one list state per tab, keyed by feed type.
 * SpaceChangedAction and ListLoadedAction move those entries to loading and to success. Following
 * and asking to join each keep their own load state, and every failure also lands in the shared
 * error field.
 */
package app.space

import app.feed.FeedType
import app.feed.FollowState
import app.space.action.SpaceAction
import app.space.state.Action
import app.space.state.Actions
import app.space.state.FollowBottomSheetState
import app.space.state.JoinPendingAction
import app.space.state.ListLoadedAction
import app.space.state.PinnedPostListLoadedAction
import app.space.state.SetListTypeAction
import app.space.state.SpaceCheckAction
import app.space.state.SpaceDetailsState
import app.space.state.SpaceStatusAction
import app.space.state.SpaceUrlLoaded
import app.space.state.BlockListState
import app.space.state.orEmpty
import redux.LoadState
import tabs.SelectedTabState
import workspace.Workspace
import app.space.state.SpaceAction as FollowAction

/**
 * The space screen's state after an action: the space asked for and loaded, its tabs and their
 * lists, and how following it and asking to join it go.
 */
val spaceReducer: (SpaceDetailsState, Action) -> SpaceDetailsState = { state, action ->
    when (action) {
        is SpaceAction.Init -> state.copy(
            providedOrganizationId = action.organizationId,
            spaceIdentifier = action.spaceIdentifier,
            selectedTab = action.spaceTab,
            spaceLoadingState = LoadState.Loading,
        )
        is SpaceAction.Update -> state.copy(
            providedOrganizationId = action.organizationId,
            spaceIdentifier = action.spaceIdentifier,
            space = null,
            blockListStates = emptyMap(),
            spaceLoadingState = LoadState.Loading,
            error = null,
        )
        is SpaceAction.Loaded -> {
            // A space without settings or tabs gives an empty list, which leaves no selected tab
            // and empty list states. With tabs [Feed, PostList], a selected EventList becomes
            // Feed. List states already held for Feed or PostList are kept and entries for other
            // tabs are dropped. A new tab starts loading under its name from tabNames, or with no
            // name if tabNames lacks it.
            val tabs = action.space.settings?.tabs.orEmpty()
            // A loaded owner gives a workspace configured by that owner within the organisation;
            // without one, the organisation alone is the workspace.
            state.copy(
                workspace = action.owner?.let { Workspace.WithOwnerConfig(it, action.organizationId) }
                    ?: Workspace.Organization(action.organizationId),
                space = action.space,
                selectableTabIds = tabs,
                // A tab the space doesn't have gives way to its first one.
                selectedTab = state.selectedTab?.takeIf { it in tabs } ?: tabs.firstOrNull(),
                blockListStates = tabs.associateWith { tab ->
                    state.blockListStates[tab] ?: BlockListState(name = tabNames[tab], loadingState = LoadState.Loading)
                },
                isFollowing = action.space.follow.isFollowing,
                spaceLoadingState = LoadState.Success,
            )
        }
        is SpaceAction.Failed -> state.copy(spaceLoadingState = LoadState.Error(action.error), error = action.error)
        // A space that the status or access check finds gone shows why, in its place.
        is SpaceCheckAction.Failed -> state.copy(spaceLoadingState = LoadState.Error(action.error), error = action.error)
        is SpaceStatusAction.Failed -> state.copy(spaceLoadingState = LoadState.Error(action.error), error = action.error)
        is SetListTypeAction -> state.copy(selectedTab = action.feedType)
        // The tab is shown again with the new filter; its list reloads.
        is Actions.SpaceChangedAction -> state.copy(
            selectedTab = action.feedType,
            blockListStates = state.blockListStates + (
                action.feedType to state.blockListStates[action.feedType].orEmpty().copy(
                    selectedTabState = SelectedTabState(filter = action.feedOptions),
                    loadingState = LoadState.Loading,
                )
            ),
        )
        // The list itself lands through app.state's action reducer.
        is ListLoadedAction -> state.copy(
            blockListStates = state.blockListStates + (
                action.feedType to state.blockListStates[action.feedType].orEmpty().copy(loadingState = LoadState.Success)
            ),
        )
        is SpaceUrlLoaded -> state.copy(spacePixelPerfectUrl = action.url)
        is PinnedPostListLoadedAction -> state.copy(pinnedBlockList = action.documents)
        is FollowAction.Loading -> state.copy(followLoadingState = LoadState.Loading)
        is FollowAction.SpaceSelectedAction -> state.copy(
            isFollowing = action.followState != FollowState.NOT_FOLLOWED,
            followLoadingState = LoadState.Success,
            followBottomSheetState = FollowBottomSheetState.Hidden,
        )
        is FollowAction.Error -> state.copy(followLoadingState = LoadState.Error(action.error), error = action.error)
        // The join request's loading and success are matched as single values, not by type, and
        // they change only askToJoinLoadingState, so the follow state is not affected.
        JoinPendingAction.Loading -> state.copy(askToJoinLoadingState = LoadState.Loading)
        // Success leaves the shared error field as it was.
        JoinPendingAction.Success -> state.copy(askToJoinLoadingState = LoadState.Success)
        is JoinPendingAction.Error -> state.copy(askToJoinLoadingState = LoadState.Error(action.error), error = action.error)
        // Shows the follow options sheet. It is hidden again by DismissFollowOptions, or when a
        // follow choice lands through SpaceSelectedAction.
        Actions.FollowRequestAction -> state.copy(followBottomSheetState = FollowBottomSheetState.Visible)
        SpaceAction.DismissFollowOptions -> state.copy(followBottomSheetState = FollowBottomSheetState.Hidden)
        else -> state
    }
}

/** The names the tabs show. */
private val tabNames = mapOf(
    FeedType.Homepage to "Home",
    FeedType.Feed to "Feed",
    FeedType.PostList to "Posts",
    FeedType.ArticleList to "Articles",
    FeedType.EventList to "Events",
    FeedType.Learning to "Learning",
    FeedType.DocumentLibrary to "Documents",
    FeedType.Calendar to "Calendar",
)
