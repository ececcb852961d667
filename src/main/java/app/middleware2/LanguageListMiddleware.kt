/*
 * Turns a tap on a comment image into a gallery-open action. The matching comment is merged by
 * language and each item's best file url is kept. The tapped image's own url gives the start
 * index: for example, [a, b, c] with b tapped gives 1, and an absent url gives -1.
 */
package app.middleware2

import language.LanguageProvider
import app.postaction.Action
import app.postaction.ImageGalleryOpened
import app.postaction.PostAction
import filters.mergeByLanguage

class LanguageListMiddleware(
    private val languageProvider: LanguageProvider
) : Middleware {

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        when (action) {
            is PostAction.OnCommentImageTapped -> {
                // If the group, the comment or the result is missing, the tap is dropped without
                // calling next.
                store.state.localizedItemGroup
                    ?.firstOrNull { it.id == action.commentId }
                    ?.let { it.mergeByLanguage(languageProvider) }
                    ?.mapNotNull { it.findBestFile(languageProvider)?.url }
                    ?.let { listOfCurrentItemImages ->
                        next(
                            ImageGalleryOpened(
                                listOfCurrentItemImages,
                                listOfCurrentItemImages.indexOf(action.image.findBestFile(languageProvider)?.url)
                            )
                        )
                    }
            }

            else -> {
                next(action)
            }
        }
    }
}
