package app.community.post

import app.store.Store

/**
 * Changes the community the post goes to: SavePostViewModel still does this by hand, so this middleware passes every action on
 * unchanged for now.
 */
class CommunityMiddleware(communityUseCase: community.CommunityUseCase) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) = next(action)
}
