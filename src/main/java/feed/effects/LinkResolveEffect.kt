/*
 * For OpenLink, forwards the action, then resolves the store's pending link and passes a
 * LinkResolved carrying both the resolved and the original link to next. Every other action is
 * just forwarded.
 */
package feed.effects

import feed.FeedAction
import feed.FeedRequest
import feed.FeedState
import feed.LinkResolved
import app.link.LinkResolver
import app.store.Store

internal class LinkResolveEffect(
  private val linkResolver: LinkResolver,
) : (FeedAction, Store<FeedState, FeedAction>, (FeedAction) -> Unit) -> Unit {

  override fun invoke(action: FeedAction, store: Store<FeedState, FeedAction>, next: (FeedAction) -> Unit) {
    if (action is FeedRequest.OpenLink) {
      next(action)
      val link = store.state.pendingLink ?: return
      val resolvedLink = linkResolver.resolve(link)
      next(LinkResolved(resolvedLink, link))
    } else {
      next(action)
    }
  }
}
