package app.space

import app.effects.FeedLoadMiddleware
import app.effects.FollowMiddleware
import app.effects.PinnedPostListEffect
import app.effects.PostListLoadMiddleware
import app.effects.PostListToggleEffect
import app.effects.SpaceListEffect
import app.effects.SpaceCheckEffect
import app.effects.SpaceLinkMiddleware
import app.effects.SpaceLoadEffect
import app.effects.SpaceWebLinkMiddleware
import app.effects.SpaceStatusEffect
import app.space.state.Action
import app.space.state.SpaceDetailsState
import app.store.Middleware
import app.state.ChatReducer
import app.state.getActionReducer
import app.state.getMainReducer
import app.state.getReducer
import app.store.Store
import app.upload.UploadSender
import community.CommunityUseCase
import features.Feature
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import store.Reducer
import usecase.SpaceUseCase

/**
 * The space screen's store: loads the space, follows and unfollows it, and loads the selected
 * tab's list and the posts pinned to the post list, and checks that the space is still there
 * and open to the person,
 * each in [scope].
 */
class SpaceStore(
    override val executor: Executor,
    scope: CoroutineScope,
    spaceUseCase: SpaceUseCase,
    communityUseCase: CommunityUseCase,
    spaceWebLinkUrlBuilder: UploadSender,
) : Store<SpaceDetailsState, Action>(
    SpaceDetailsState(hasSecuredStorage = false, hasPixelPerfect = Feature.PIXEL_PERFECT.isEnabled()),
) {

    override val reducers: List<Reducer<SpaceDetailsState, Action>> = listOf(
        spaceReducer,
        getMainReducer(),
        getActionReducer(),
        getReducer(),
        ChatReducer,
    )

    override val middlewares: List<Middleware<SpaceDetailsState, Action>> = listOf(
        SpaceLoadEffect(scope, spaceUseCase),
        FollowMiddleware(scope, spaceUseCase, communityUseCase),
        SpaceListEffect(scope, spaceUseCase),
        PinnedPostListEffect(scope, spaceUseCase),
        PostListToggleEffect(),
        FeedLoadMiddleware(scope, spaceUseCase),
        PostListLoadMiddleware(scope, spaceUseCase),
        SpaceStatusEffect(scope, spaceUseCase),
        SpaceCheckEffect(scope, spaceUseCase),
        SpaceWebLinkMiddleware(spaceWebLinkUrlBuilder),
        SpaceLinkMiddleware(spaceWebLinkUrlBuilder),
    )
}
