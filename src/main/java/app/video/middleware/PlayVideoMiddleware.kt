package app.video.middleware

import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.store.Store

/**
 * Names the uploaded video: SavePostViewModel still does this by hand, so this middleware passes every action on
 * unchanged for now.
 */
class PlayVideoMiddleware(scope: kotlinx.coroutines.CoroutineScope, languageProvider: language.LanguageProvider, playVideoUseCase: usecase.PlayVideoUseCase) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) = next(action)
}
