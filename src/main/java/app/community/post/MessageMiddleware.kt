package app.community.post

import app.store.Store
import editorsupport.PostStateUtils
import language.LanguageProvider

/**
 * Holds back a publish the post isn't ready for: without a community or text, the title its type
 * requires, event dates in order, or a title for its video.
 */
class MessageMiddleware(private val languageProvider: LanguageProvider) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) {
        if (action is ScreenEvent.PublishClicked && !PostStateUtils.isPublishable(store.state.newPostData, languageProvider)) return
        next(action)
    }
}
