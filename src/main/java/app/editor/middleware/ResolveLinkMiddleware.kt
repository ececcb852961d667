/*
 * Replaces a content load whose external link resolves with a ContentLinkResolved action that
 * carries the resolved URL and the language-specific link. In that case the ContentLoaded itself
 * goes no further down this chain.
 */
package app.editor.middleware

import app.navigation.Action
import app.navigation.ContentDetailsState
import app.navigation.ContentLinkResolved
import app.navigation.ContentLoaded
import language.LanguageProvider
import app.link.LinkResolver
import app.store.Store

class ResolveLinkMiddleware(
    private val languageProvider: LanguageProvider,
    private val linkResolver: LinkResolver,
) : (Action, Store<ContentDetailsState, Action>, (Action) -> Unit) -> Unit {

    /**
     * A ContentLoaded whose external link resolves is not forwarded. ContentLinkResolved is dispatched
     * from the chain's start instead. Every other action passes through unchanged.
     */
    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        val content = (action as? ContentLoaded)?.content
        if (content == null) {
            next.invoke(action)
            return
        }
        val external = content.externalLink
        if (external == null) {
            next.invoke(action)
            return
        }
        // A null result means there is no link for the current language, so the load passes on
        // unchanged.
        val link = external.resolve(languageProvider)
        if (link == null) {
            next.invoke(action)
            return
        }
        // linkResolver turns the language-specific link into the URL. The third
        // ContentLinkResolved argument is always null here.
        val url = linkResolver.resolve(link)
        store.dispatch(ContentLinkResolved(url, link, null))
    }
}
