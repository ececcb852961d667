package app.community.post

import app.store.Store

/**
 * Changes the community the post goes to: the editor starts again in the community picked
 * (InitNewPost), which CommunityLoaderMiddleware loads, so this middleware passes every action on
 * unchanged.
 */
class CommunityMiddleware(communityUseCase: community.CommunityUseCase) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) = next(action)
}
