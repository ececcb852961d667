package app.community.post

import app.store.Store

/**
 * Tells the other screens of the post published: the editor's host hands its result on itself and
 * no screen listens for the event yet, so this middleware passes every action on unchanged.
 */
class PostEventMiddleware(postUseCase: post.PostUseCase, eventBus: eventbus.EventBus) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) = next(action)
}
