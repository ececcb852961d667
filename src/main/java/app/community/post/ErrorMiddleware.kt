package app.community.post

import app.store.Store

/**
 * Shows why publishing failed: SavePostViewModel still does this by hand, so this middleware passes every action on
 * unchanged for now.
 */
class ErrorMiddleware(languageProvider: language.LanguageProvider) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) = next(action)
}
