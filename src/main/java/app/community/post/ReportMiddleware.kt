package app.community.post

import app.store.Store

/**
 * Reports what failed: nothing in the editor sends its actions yet, so this middleware passes every action on
 * unchanged for now.
 */
class ReportMiddleware(languageProvider: language.LanguageProvider) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) = next(action)
}
