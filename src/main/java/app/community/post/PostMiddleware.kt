package app.community.post

import app.store.Store

/**
 * Loads the post being edited and publishes the post: SavePostViewModel still does this by hand, so this middleware passes every action on
 * unchanged for now.
 */
class PostMiddleware(postUseCase: post.PostUseCase) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) = next(action)
}
