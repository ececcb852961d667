package app.community.post

import app.store.Store

/**
 * Shows why publishing failed: the middlewares that meet a failure (loading the community or the
 * post, uploading, the video, saving) dispatch it with its message, so this middleware passes every
 * action on unchanged.
 */
class ErrorMiddleware(languageProvider: language.LanguageProvider) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) = next(action)
}
