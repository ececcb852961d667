package app.community.post

import app.store.Store

/**
 * Looks up the people to mention: SavePostViewModel still does this by hand, so this middleware passes every action on
 * unchanged for now.
 */
class UserMiddleware(userDirectoryUseCase: userdirectory.UserDirectoryUseCase) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) = next(action)
}
