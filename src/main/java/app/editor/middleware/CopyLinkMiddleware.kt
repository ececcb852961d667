/*
 * Intercepts the copy-link editor action: it resolves the content's link for the current language,
 * copies it to the clipboard and sends LinkCopied down the chain in its place.
 */
package app.editor.middleware

import app.navigation.Action
import app.navigation.ContentDetailsState
import app.navigation.EditorAction
import app.navigation.LinkCopied
import clipboard.ClipboardUseCase
import language.LanguageProvider
import app.store.Store

class CopyLinkMiddleware(
    private val languageProvider: LanguageProvider,
    private val clipboardUseCase: ClipboardUseCase,
) : (Action, Store<ContentDetailsState, Action>, (Action) -> Unit) -> Unit {
    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        if (action is EditorAction.CopyLink) {
            // With no content or no resolvable link, the action is swallowed: nothing is copied
            // and neither it nor LinkCopied reaches next.
            val content = store.state.content ?: return
            val link = content.link?.resolve(languageProvider) ?: return
            clipboardUseCase.copy("copiedContentLink", link)
            next.invoke(LinkCopied)
        } else {
            next.invoke(action)
        }
    }
}
