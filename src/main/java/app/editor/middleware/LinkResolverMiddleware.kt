/*
 * Turns a clicked link into a resolved link and dispatches it through the store instead of passing
 * the click on, so ContentAction.LinkClicked never reaches next. The new action keeps the raw url
 * as href along with the comment id, which the analytics middleware uses to pick its video event.
 */
package app.editor.middleware

import app.link.LinkResolver
import app.navigation.Action
import app.navigation.ContentDetailsState
import app.navigation.ContentAction
import app.navigation.ContentLinkResolved
import app.store.Middleware
import app.store.Store

internal class LinkResolverMiddleware(private val linkResolver: LinkResolver) : Middleware<ContentDetailsState, Action> {

    override fun invoke(action: Action, store: Store<ContentDetailsState, Action>, next: (Action) -> Unit) {
        when (action) {
            is ContentAction.LinkClicked -> store.dispatch(
                ContentLinkResolved(
                    link = linkResolver.resolve(action.url),
                    href = action.url,
                    commentId = action.commentId
                )
            )
            else -> next(action)
        }
    }
}
