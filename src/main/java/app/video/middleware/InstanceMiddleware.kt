/*
 * Store middleware for the post editor. It passes each action down the chain first. When the
 * editor-opening events arrive and the state holds a community id, it fetches that community's
 * instance in the given scope and dispatches the result back as an InstanceAction.
 */
package app.video.middleware

import app.community.post.InstanceAction
import app.community.post.SavePostAction
import app.community.post.SavePostState
import app.community.post.ScreenEvent
import app.store.Store
import instances.InstanceUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Once the editor knows its community, finds the instance the post's video goes to. */
class InstanceMiddleware(
    private val scope: CoroutineScope,
    private val instanceUseCase: InstanceUseCase,
) : (SavePostAction, Store<SavePostState, SavePostAction>, (SavePostAction) -> Unit) -> Unit {
    override fun invoke(action: SavePostAction, store: Store<SavePostState, SavePostAction>, next: (SavePostAction) -> Unit) {
        // Passed on first, so the community id below is read after the rest of the chain has
        // handled this action.
        next(action)
        val communityId = store.state.communityId
        if ((action is ScreenEvent.InitNewPost || action is ScreenEvent.InitEditPost) && communityId != null) {
            scope.launch { store.dispatch(InstanceAction(instanceUseCase.getInstance(communityId))) }
        }
    }
}
