/*
 * Turns a share request into a ShareContent action carrying the content's url and title, both
 * resolved for the current language. PageAction.Share itself is never passed to next. Nothing is
 * sent when no content is loaded or when either value fails to resolve.
 */
package app.editor.middleware

import language.LanguageProvider
import app.navigation.Action
import app.navigation.ContentDetailsState
import app.navigation.PageAction
import app.navigation.ShareContent
import app.store.Middleware
import app.store.Store

internal class LocalizedInfoMiddleware(private val languageProvider: LanguageProvider) : Middleware<ContentDetailsState, Action> {
    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        when (action) {
            is PageAction.Share -> {
                val state = store.state
                state.content?.let { item ->
                    val url = item.url?.resolve(languageProvider)
                    val title = item.title.resolve(languageProvider)

                    if (url != null && title != null) {
                        next(ShareContent(url, title))
                    }
                }
            }
            else -> next(action)
        }
    }
}
