package feed

import app.store.Middleware
import app.store.Store
import feed.effects.AddReactionEffect
import feed.effects.FeedLoadEffect
import feed.effects.FeedRefreshEffect
import feeddata.FeedUseCase
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import reactions.AddReactionUseCase
import store.Reducer

/**
 * The home feed's store: loads the first page when the owner is loaded and on request, the next
 * pages on request, and sends reactions, each in [scope].
 */
class FeedStore(
    override val executor: Executor,
    scope: CoroutineScope,
    feedUseCase: FeedUseCase,
    addReaction: AddReactionUseCase,
) : Store<FeedState, FeedAction>(FeedState()) {

    override val reducers: List<Reducer<FeedState, FeedAction>> = listOf(feedReducer)

    override val middlewares: List<Middleware<FeedState, FeedAction>> = listOf(
        FeedRefreshEffect(scope, feedUseCase),
        FeedLoadEffect(scope, feedUseCase),
        AddReactionEffect(addReaction, scope),
    )
}
