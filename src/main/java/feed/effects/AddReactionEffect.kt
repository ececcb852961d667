/*
 * Forwards each feed action down the chain first, then, for an add-reaction request made while
 * playback is loaded with a tenant id, launches the reaction use case on the injected scope
 * without dispatching its result back.
 */
package feed.effects

import feed.FeedAction
import feed.FeedRequest
import feed.FeedState
import app.base.delegate.TenantId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import playback.PlaybackEvent
import reactions.AddReactionUseCase
import app.store.Store

internal class AddReactionEffect(
  private val addReaction: AddReactionUseCase,
  private val scope: CoroutineScope,
) : (FeedAction, Store<FeedState, FeedAction>, (FeedAction) -> Unit) -> Unit {

  override fun invoke(action: FeedAction, store: Store<FeedState, FeedAction>, next: (FeedAction) -> Unit) {
    next(action)

    // Read after next(action) returns; a null at any step yields a null id, which skips the
    // request.
    val tenantId = (store.state.playbackEvent as? PlaybackEvent.Loaded)?.config?.tenant?.id

    if (action is FeedRequest.AddReaction && tenantId != null) {
      scope.launch {
        addReaction.execute(
          tenantId = TenantId(tenantId),
          resource = action.resource,
          kind = action.kind,
          mode = if (action.isAdd) AddReactionUseCase.Mode.ADD else null,
        )
      }
    }
  }
}
