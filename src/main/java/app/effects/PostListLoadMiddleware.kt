/*
 * Passes each action on, then starts a post list load when the Post List tab is selected and the
 * tab, space, document library or first owner config changed. loadPosts cancels the previous job,
 * dispatches Loading and launches a coroutine whose result becomes a Loaded or Failed action. Only
 * the newest job can dispatch, because each stale job is cancelled and checks isActive before
 * dispatching.
 */
package app.effects

import app.base.delegate.ClientKey
import app.base.delegate.TenantId
import app.content.Space
import app.content.UserId
import errors.ErrorMapper
import common.ErrorReporter
import app.feed.FeedType
import app.account.model.OwnerConfig
import workspace.Workspace.WithOwnerConfig
import app.space.state.Action
import app.space.state.Actions.DocumentLibraryOpenedAction
import app.space.state.PostListAction
import app.space.state.SpaceDetailsState
import usecase.PostsResult
import usecase.SpaceUseCase
import redux.LoadState
import app.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class PostListLoadMiddleware(
    private val scope: CoroutineScope,
    private val spaceUseCases: SpaceUseCase
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {
    /**
     * Holds the coroutine of the current post load and is replaced on each loadPosts call.
     */
    private var job: Job? = null

    private fun loadPosts(store: Store<SpaceDetailsState, Action>, ownerConfig: OwnerConfig, space: Space, userId: UserId) {
        // The old job is cancelled before Loading is dispatched, so its late result cannot follow
        // the new Loading.
        job?.cancel()
        store.dispatch(PostListAction.Loading)
        job = scope.launch {
            when (
                val result = spaceUseCases.loadPosts(
                    clientKey = ClientKey(ownerConfig.client.key),
                    tenantId = TenantId(ownerConfig.tenant.id),
                    userId = userId,
                    space = space
                )
            ) {
                is PostsResult.Loaded -> {
                    // Skips dispatch if this job was cancelled while the use case ran.
                    if (!isActive) return@launch

                    store.dispatch(PostListAction.Loaded)
                }

                is PostsResult.Failed -> {
                    if (!isActive) return@launch

                    store.dispatch(PostListAction.Failed(ErrorMapper.map(result.error)))
                }

                // An empty result dispatches the same Loaded action as a non-empty one, so the
                // state cannot tell them apart from this action.
                PostsResult.Empty -> {
                    if (!isActive) return@launch

                    store.dispatch(PostListAction.Loaded)
                }
            }
        }
    }

    /**
     * Snapshot taken before next so the effect of this action can be detected afterwards.
     */
    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        val before = store.state

        val ownerConfigBefore = (before.workspace as? WithOwnerConfig)?.ownerConfig
        val selectedTabBefore = before.selectedTab
        val spaceBefore = before.space?.space

        next(action)

        val after = store.state

        val ownerConfig = (after.workspace as? WithOwnerConfig)?.ownerConfig
        val selectedTab = after.selectedTab
        val space = after.space?.space

        // This trigger set is narrower than the feed loader's: tab, space, document library
        // opening or first owner config only.
        val inputChanged = selectedTabBefore != selectedTab ||
                spaceBefore != space ||
                action is DocumentLibraryOpenedAction ||
                ownerConfigBefore == null && ownerConfig != null

        // Any action is blocked while the pinned refresh is loading, whatever its type.
        val loadingBlocked = after.pinnedRefreshLoadState is LoadState.Loading

        val spaceSettingsEnabled = after.space?.settings?.isEnabled == true

        val userId = after.space?.profile?.userId

        val conditionsMet = ownerConfig != null &&
                space != null &&
                userId != null &&
                selectedTab != null &&
                inputChanged &&
                !loadingBlocked &&
                spaceSettingsEnabled

        if (conditionsMet) {
            // Only PostList loads. When all conditions hold with another tab selected, for example
            // a switch to Feed, the error reporter is called and nothing loads.
            when (selectedTab) {
                FeedType.PostList -> loadPosts(store, ownerConfig, space, userId)

                // Other Tabs not handled
                else -> ErrorReporter.report("Other Tabs not handled")
            }
        }
    }
}
