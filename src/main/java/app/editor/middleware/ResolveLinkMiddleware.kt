package app.editor.middleware

import app.navigation.Action
import app.navigation.ContentLoaded
import app.navigation.LinkResolved
import language.LanguageProvider
import link.LinkResolver
import app.store.Store

class ResolveLinkMiddleware(
    private val languageProvider: LanguageProvider,
    private val linkResolver: LinkResolver,
) : (Action, Store, (Action) -> Unit) -> Unit {

    /**
     * A ContentLoaded whose external link resolves is not forwarded. LinkResolved is dispatched
     * from the chain's start instead. Every other action passes through unchanged.
     */
    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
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
        val link = external.resolve(languageProvider)
        if (link == null) {
            next.invoke(action)
            return
        }
        val url = linkResolver.resolve(link)
        store.dispatch(LinkResolved(url, link))
    }
}
