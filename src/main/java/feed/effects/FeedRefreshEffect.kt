/*
 * Restarts the feed from its first page when the loaded playback config changes, when a refresh is
 * requested, or on ForceRefresh, as long as no refresh is already running. It marks the refresh as
 * loading, loads in a coroutine on the given scope and dispatches Loaded or Failed. It mirrors the
 * load effect but passes no feed id.
 */
package feed.effects

import errors.toErrorMessage
import feed.FeedAction
import feed.FeedRequest
import feed.FeedState
import feed.ForceRefresh
import feed.RefreshFeedAction
import feeddata.FeedResult
import feeddata.FeedUseCase
import app.base.delegate.ClientKey
import app.base.delegate.TenantId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import errors.ErrorMessage
import playback.PlaybackEvent
import app.resources.ResourceIds2
import redux.LoadState
import app.store.Store

internal class FeedRefreshEffect(
  private val scope: CoroutineScope,
  private val feedUseCase: FeedUseCase,
) : (FeedAction, Store<FeedState, FeedAction>, (FeedAction) -> Unit) -> Unit {
  private var loadJob: Job? = null

  override fun invoke(action: FeedAction, store: Store<FeedState, FeedAction>, next: (FeedAction) -> Unit) {
    // Captured before next so that a change made by this very action, such as playback moving into
    // Loaded, shows up as configChanged.
    val currentConfig = (store.state.playbackEvent as? PlaybackEvent.Loaded)?.config
    next(action)
    val newConfig = (store.state.playbackEvent as? PlaybackEvent.Loaded)?.config
    val configChanged = currentConfig != newConfig
    val refreshRequested = action is FeedRequest.RefreshRequested
    val shouldRefresh = configChanged || refreshRequested || action is ForceRefresh
    val isLoading = store.state.refreshStatus is LoadState.Loading
    val config = newConfig

    // A config that changes to null counts as changed but is skipped here, since a refresh needs a
    // config.
    if (config != null && shouldRefresh && !isLoading) {
      store.dispatch(RefreshFeedAction.Loading)
      loadJob = scope.launch {
        // The feed id is left at its default so the feed loads from the start
        val result = feedUseCase.load(
          clientKey = ClientKey(config.client.key),
          tenantId = TenantId(config.tenant.id),
          members = config.tenant.members,
        )
        // Results that arrive after the scope is cancelled are dropped. Force is true only when
        // the trigger was an explicit RefreshRequested.
        if (!isActive) return@launch
        when (result) {
          is FeedResult.Success -> store.dispatch(
            RefreshFeedAction.Loaded(result.cursor, morePages = result.hasMore, force = refreshRequested),
          )
          is FeedResult.Empty -> store.dispatch(RefreshFeedAction.Loaded(null, morePages = false, force = refreshRequested))
          is FeedResult.Error -> when (result.error.code) {
            -2   -> store.dispatch(RefreshFeedAction.Failed(ErrorMessage.fromResource(ResourceIds2.feedErrorMessage)))
            else -> store.dispatch(RefreshFeedAction.Failed(result.error.toErrorMessage()))
          }
        }
      }
    }
  }
}
