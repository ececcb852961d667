/*
 * Turns a request to open the web version into an OpenWebUrl action, with the content url resolved
 * for the current language and parsed as a WebUrl. The request itself is not passed on. It is
 * dropped when there is no content or no resolved url.
 */
package app.editor.middleware

import language.LanguageProvider
import app.navigation.Action
import app.navigation.ContentDetailsState
import app.navigation.OpenWebUrl
import app.navigation.PageAction
import app.store.Middleware
import app.store.Store
import app.web.WebUrl

internal class LocalizedUrlMiddleware(private val languageProvider: LanguageProvider) : Middleware<ContentDetailsState, Action> {
    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        when (action) {
            is PageAction.OpenWebVersion -> {
                val state = store.state
                state.content?.let { item ->
                    item.url?.resolve(languageProvider)?.let { next(OpenWebUrl(WebUrl.parse(it))) }
                }
            }
            else -> next(action)
        }
    }
}
