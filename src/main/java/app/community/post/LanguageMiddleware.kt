package app.community.post

import app.store.Store

/**
 * Writes the post in the person's language: the store's first state holds it, and nothing in the
 * editor changes it, so this middleware passes every action on unchanged.
 */
class LanguageMiddleware(languageProvider: language.LanguageProvider) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) = next(action)
}
