package app.community.post

import app.store.Store

/**
 * Shows why the post can't be published yet: SavePostViewModel still does this by hand, so this middleware passes every action on
 * unchanged for now.
 */
class MessageMiddleware(languageProvider: language.LanguageProvider) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) = next(action)
}
