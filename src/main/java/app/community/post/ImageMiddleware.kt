package app.community.post

import app.store.Store

/**
 * Uploads the post's images: SavePostViewModel still does this by hand, so this middleware passes every action on
 * unchanged for now.
 */
class ImageMiddleware(fileUseCase: app.upload.FileUseCase, imageUseCase: app.upload.UploadScheduler) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) = next(action)
}
