/*
 * Passes each action on first, then, when a link is added to a post whose community is known,
 * queues a preview lookup on the scheduler and dispatches the answer as a FormAction once it
 * arrives.
 */
package app.community.post

import app.store.Store
import app.upload.LinkScheduler
import app.upload.LinkTask
import errors.ErrorMessage
import usecase.UseCase

/** Looks up the preview of a web address attached to the post, kept while the post still has that address. */
class LinkMiddleware(
    private val linkUseCase: LinkScheduler,
) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) {
        next(action)
        val communityId = store.state.communityId
        // communityId is read after next(action) has run, so it reflects the reducer's state;
        // while it is null, no lookup is queued.
        if (action is ScreenEvent.LinkAdded && communityId != null) {
            linkUseCase.enqueue(LinkTask.Request(communityId, action.url), object : UseCase.Callback<LinkTask.Result, ErrorMessage> {
                override fun onSuccess(response: LinkTask.Result) {
                    // A preview is dropped when the post's link has changed since the lookup
                    // started, e.g. the link went from a to b before a's answer came back, or was
                    // removed.
                    if (store.state.newPostData.link?.url == action.url) store.dispatch(FormAction(response.link))
                }

                // A failed lookup dispatches nothing, so the link simply stays without a preview.
                override fun onError(error: ErrorMessage) = Unit
            })
        }
    }
}
