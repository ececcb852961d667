package feed

import analytics.TrackingManager
import app.link.LinkResolver
import app.store.Middleware
import app.store.Store
import feed.effects.AddReactionEffect
import feed.effects.FeedLoadEffect
import feed.effects.FeedRefreshEffect
import feed.effects.LinkResolveEffect
import feed.effects.TrackingEffect
import feeddata.FeedUseCase
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import reactions.AddReactionUseCase
import store.Reducer

/**
 * The home feed's store: loads the first page when the owner is loaded and on request, the next
 * pages on request, and sends reactions, each in [scope]; resolves the links opened, and tracks.
 */
class FeedStore(
    override val executor: Executor,
    scope: CoroutineScope,
    feedUseCase: FeedUseCase,
    addReaction: AddReactionUseCase,
    linkResolver: LinkResolver,
    trackingManager: TrackingManager,
) : Store<FeedState, FeedAction>(FeedState()) {

    override val reducers: List<Reducer<FeedState, FeedAction>> = listOf(feedReducer)

    override val middlewares: List<Middleware<FeedState, FeedAction>> = listOf(
        FeedRefreshEffect(scope, feedUseCase),
        FeedLoadEffect(scope, feedUseCase),
        AddReactionEffect(addReaction, scope),
        LinkResolveEffect(linkResolver),
        TrackingEffect(trackingManager, linkResolver),
    )
}
