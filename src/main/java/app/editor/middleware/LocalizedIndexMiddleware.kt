/*
 * Replaces a selected item with the list of its language-merged file urls and the position of the
 * selected document in that list. ItemSelected itself never goes on through next. Nothing is sent
 * when no item in the comment list has the selected id.
 */
package app.editor.middleware

import filters.mergeByLanguage
import language.LanguageProvider
import app.navigation.Action
import app.navigation.ContentAction
import app.navigation.ContentDetailsState
import app.navigation.ContentIndexLoaded
import app.store.Middleware
import app.store.Store

class LocalizedIndexMiddleware(private val languageProvider: LanguageProvider) : Middleware<ContentDetailsState, Action> {
    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        when (action) {
            is ContentAction.ItemSelected -> {
                val contentList =
                    store.state.commentList?.items?.firstOrNull { it.id == action.id }
                val contents = contentList?.let { it.mergeByLanguage(languageProvider) }?.mapNotNull {
                     it.findFallbackFile(languageProvider)?.url
                }

                contents?.let {
                    // indexOf gives -1 when the document has no fallback url or its url is not in
                    // the list. For example, urls [a, b, c] with b selected give index 1.
                    val index = it.indexOf(action.document.findFallbackFile(languageProvider)?.url)
                    next(ContentIndexLoaded(it, index))
                }
            }
            else -> next(action)
        }
    }
}
