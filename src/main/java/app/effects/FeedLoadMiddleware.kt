/*
 * Watches every action and starts a feed load when a relevant input changed and all prerequisites
 * hold. invoke snapshots the state, lets the action pass to next, then compares the before and
 * after state to decide whether to load. loadFeed dispatches a started action, cancels any running
 * load and launches a coroutine that turns the use-case result into a sized, completed or failed
 * request action. The single job field is the shared state that ensures only the newest load
 * dispatches its result.
 */
package app.effects

import app.base.delegate.ClientKey
import app.base.delegate.TenantId
import app.content.Space
import app.content.UserId
import errors.ErrorMapper
import common.ErrorReporter
import app.feed.FeedType
import app.feed.api.ApiFeedType
import app.account.model.OwnerConfig
import workspace.Workspace.WithOwnerConfig
import app.space.state.Action
import app.space.state.Actions.DocumentLibraryOpenedAction
import app.space.state.Actions.RefreshTabAction
import app.space.state.Actions.ResetListAction
import app.space.state.Actions.SpaceChangedAction
import app.space.state.RequestAction
import app.space.state.SpaceDetailsState
import usecase.FeedResult
import usecase.SpaceUseCase
import tabs.SelectedTabState
import redux.LoadState
import app.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Middleware shaped as a function of action, store and the next handler in the chain.
 */
internal class FeedLoadMiddleware(
    private val scope: CoroutineScope,
    private val spaceUseCases: SpaceUseCase
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {
    /**
     * Holds the coroutine of the latest load and is overwritten by each loadFeed call.
     */
    private var job: Job? = null

    private fun loadFeed(
        store: Store<SpaceDetailsState, Action>,
        ownerConfig: OwnerConfig,
        space: Space,
        userId: UserId,
        tab: FeedType,
        searchKind: ApiFeedType,
        collection: String?,
        options: SelectedTabState?
    ) {
        // The flag is true when a collection name is given; the same flag goes on every result
        // action, so started and finished states match.
        store.dispatch(RequestAction.Started(tab, collection != null))
        // Cancelling before relaunching means a slower earlier request cannot overwrite the state
        // of a newer tab or space.
        job?.cancel()
        job = scope.launch {
            // A null options value falls back to a default SelectedTabState().
            when (
                val result = spaceUseCases.loadFeed(
                    clientKey = ClientKey(ownerConfig.client.key),
                    tenantId = TenantId(ownerConfig.tenant.id),
                    space = space,
                    userId = userId,
                    feedType = searchKind,
                    collection = collection,
                    options = options ?: SelectedTabState()
                )
            ) {
                is FeedResult.Loaded -> {
                    // Cancellation is cooperative, so a result may still arrive after a newer load
                    // cancelled this job; this check drops such a stale result.
                    if (!isActive) return@launch

                    // The final flag records whether the response carried a next cursor.
                    store.dispatch(RequestAction.Sized(tab, collection != null, result.items, result.nextCursor != null))
                }

                FeedResult.Empty -> {
                    if (!isActive) return@launch

                    // An empty result ends the request with no items attached.
                    store.dispatch(RequestAction.Completed(tab, collection != null))
                }

                is FeedResult.Failed -> {
                    if (!isActive) return@launch

                    // The raw error is mapped through ErrorMapper before it reaches the state.
                    store.dispatch(RequestAction.Failed(tab, collection != null, ErrorMapper.map(result.error)))
                }
            }
        }
    }

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        // Captured before next runs, so the change caused by this action can be found by
        // comparison.
        val before = store.state

        val ownerConfigBefore = (before.workspace as? WithOwnerConfig)?.ownerConfig
        val selectedTabBefore = before.selectedTab
        val spaceBefore = before.space?.space

        // Everything read from store.state after this line is compared against the snapshot above.
        next(action)

        val after = store.state

        val ownerConfig = (after.workspace as? WithOwnerConfig)?.ownerConfig
        val selectedTab = after.selectedTab
        val space = after.space?.space

        // The owner config counts only when it first appears (null to non-null); swapping one
        // non-null config for another does not trigger. The four action types trigger a load
        // whatever the state.
        val inputChanged = selectedTabBefore != selectedTab ||
                spaceBefore != space ||
                action is DocumentLibraryOpenedAction ||
                action is ResetListAction ||
                ownerConfigBefore == null && ownerConfig != null ||
                action is RefreshTabAction ||
                action is SpaceChangedAction

        // && binds tighter than ||, so each action is blocked only by its own flag.
        // DocumentLibraryOpened and ResetList check selectedTabSpaceLoadingState, RefreshTab
        // checks selectedTabLoadingState, and tab or space changes are never blocked here.
        val loadingBlocked = action is DocumentLibraryOpenedAction && after.selectedTabSpaceLoadingState is LoadState.Loading ||
                action is ResetListAction && after.selectedTabSpaceLoadingState is LoadState.Loading ||
                action is RefreshTabAction && after.selectedTabLoadingState is LoadState.Loading

        // Comparing with true treats a missing space or missing settings as disabled.
        val spaceSettingsEnabled = after.space?.settings?.isEnabled == true

        val userId = after.space?.profile?.userId

        val conditionsMet = ownerConfig != null &&
                space != null &&
                userId != null &&
                selectedTab != null &&
                inputChanged &&
                !loadingBlocked &&
                spaceSettingsEnabled

        // SpaceChangedAction carries its own options, which are wrapped in a new SelectedTabState;
        // any other action uses the tab state already in the store.
        val feedOptions = if (action is SpaceChangedAction) SelectedTabState(action.feedOptions) else after.selectedTabState

        if (conditionsMet) {
            // Each of the four handled tabs maps to its API feed kind and passes selectedTabName
            // as the collection. Any other selected tab is reported as an error and loads nothing.
            when (selectedTab) {
                FeedType.PostList ->
                    loadFeed(store, ownerConfig, space, userId, selectedTab, ApiFeedType.POST, after.selectedTabName, feedOptions)

                FeedType.Feed ->
                    loadFeed(store, ownerConfig, space, userId, selectedTab, ApiFeedType.FEED, after.selectedTabName, feedOptions)

                FeedType.ArticleList ->
                    loadFeed(store, ownerConfig, space, userId, selectedTab, ApiFeedType.ARTICLE, after.selectedTabName, feedOptions)

                FeedType.EventList ->
                    loadFeed(store, ownerConfig, space, userId, selectedTab, ApiFeedType.EVENT, after.selectedTabName, feedOptions)

                // Other Tabs not handled
                else -> ErrorReporter.report("Other Tabs not handled")
            }
        }
    }
}
