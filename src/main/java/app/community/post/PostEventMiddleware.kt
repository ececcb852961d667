package app.community.post

import app.store.Store

/**
 * Tells the other screens of the post published: SavePostViewModel still does this by hand, so this middleware passes every action on
 * unchanged for now.
 */
class PostEventMiddleware(postUseCase: post.PostUseCase, eventBus: eventbus.EventBus) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) = next(action)
}
