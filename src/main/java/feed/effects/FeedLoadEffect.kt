/*
 * Handles feed load requests. After forwarding the action, it checks the store for a loaded
 * playback config, a feed id, canLoad and no load already running. It then marks the load as
 * running and fetches the feed in a coroutine. The outcome is dispatched back as Loaded, with the
 * next cursor and a more-pages flag, or as Failed, with an error message.
 */
package feed.effects

import errors.toErrorMessage
import feed.FeedAction
import feed.FeedLoadAction
import feed.FeedRequest
import feed.FeedState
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

internal class FeedLoadEffect(
  private val scope: CoroutineScope,
  private val feedUseCase: FeedUseCase,
) : (FeedAction, Store<FeedState, FeedAction>, (FeedAction) -> Unit) -> Unit {
  private var loadJob: Job? = null

  override fun invoke(action: FeedAction, store: Store<FeedState, FeedAction>, next: (FeedAction) -> Unit) {
    next(action)
    val config = (store.state.playbackEvent as? PlaybackEvent.Loaded)?.config
    val feedId = store.state.feedId
    val canLoad = store.state.canLoad
    val isLoading = store.state.loadStatus is LoadState.Loading

    // Only LoadRequested can start a load. Every other action, and any request made while
    // loadStatus is Loading, passes through untouched.
    val shouldLoad = config != null && feedId != null && canLoad &&
      action is FeedRequest.LoadRequested && !isLoading

    if (shouldLoad) {
      store.dispatch(FeedLoadAction.Loading)
      loadJob = scope.launch {
        val result = feedUseCase.load(
          clientKey = ClientKey(config!!.client.key),
          tenantId = TenantId(config.tenant.id),
          members = config.tenant.members,
          feedId = feedId!!,
        )
        // If the scope was cancelled during the load, the result is dropped and nothing is
        // dispatched.
        if (!isActive) return@launch
        when (result) {
          is FeedResult.Success -> store.dispatch(FeedLoadAction.Loaded(result.cursor, morePages = result.hasMore))
          is FeedResult.Empty -> store.dispatch(FeedLoadAction.Loaded(null, morePages = false))
          is FeedResult.Error -> when (result.error.code) {
            -2   -> store.dispatch(FeedLoadAction.Failed(ErrorMessage.fromResource(ResourceIds2.feedErrorMessage)))
            else -> store.dispatch(FeedLoadAction.Failed(result.error.toErrorMessage()))
          }
        }
      }
    }
  }
}
