package app.community.post

import app.store.Store

/** An image picked on the device (or taken with the camera) joins the post's images, known by its URI until it is sent. */
class ImageMiddleware(fileUseCase: app.upload.FileUseCase, imageUseCase: app.upload.UploadScheduler) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) {
        next(action)
        if (action is ScreenEvent.ImageAdded) store.dispatch(SaveItemAction(localDocument(action.language, action.name, action.uri)))
    }
}
