package app.middleware2

import clipboard.ClipboardUseCase
import app.postaction.Action
import app.postaction.PostAction
import app.postaction.PostLinkCopied

/**
 * Handles side-effects for copying links to the system clipboard.
 * It intercepts PostAction.RequestCopyPost, performs the copy,
 * then passes PostLinkCopied on to let presentation handle the UI feedback.
 */
class CopyLinkMiddleware(
    private val useCase: ClipboardUseCase
) : (Action, Store, (Action) -> Unit) -> Unit {
    override fun invoke(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        // The request itself is never forwarded. Downstream sees only PostLinkCopied, which
        // carries the post id, not the URL.
        if (action is PostAction.RequestCopyPost) {
            // Orchestrate the copy effect
            useCase.copy("copiedPostLink", action.postUrl)

            // Notify the reducer that the link was copied
            next(PostLinkCopied(action.postId))
        } else {
            // Pass-through for all other actions
            next(action)
        }
    }
}
