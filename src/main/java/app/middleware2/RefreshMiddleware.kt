/*
 * Starts a refresh of the current post's space whenever an action changes the loaded client key or
 * tenant id, changes the post's uid or parent content, or is a post selection. Values are captured
 * before the action goes to next and compared with the state left afterwards. One refresh
 * coroutine is kept in job, and a running one is cancelled before another starts.
 */
package app.middleware2

import app.content.Space
import app.content.SpaceRequest
import app.base.delegate.ClientKey
import app.base.delegate.TenantId
import errors.toErrorMessage
import playback.PlaybackEvent
import app.postaction.Action
import app.postaction.PostAction
import app.postaction.RefreshAction
import usecase.SpaceStatus
import usecase.SpaceUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RefreshMiddleware(
    private val scope: CoroutineScope,
    private val useCases: SpaceUseCase
) : (Action, Store, (Action) -> Unit) -> Unit {
    /**
     * Latest refresh coroutine; store cancels it if it is still active and then replaces it.
     */
    private var job: Job? = null

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        // Key and id exist only on a Loaded event, so any other event or a null event gives null.
        fun PlaybackEvent?.clientKey() = (this as? PlaybackEvent.Loaded)?.config?.client?.key
        fun PlaybackEvent?.tenantId() = (this as? PlaybackEvent.Loaded)?.config?.tenant?.id

        val oldClientKey = store.state.playbackEvent.clientKey()
        val oldTenantId = store.state.playbackEvent.tenantId()
        val oldPostId = store.state.post?.uid
        val oldSpace = store.state.post?.parentContent

        // Old values are read before next so the comparison below sees what this action changed.
        next(action)

        if (oldClientKey != store.state.playbackEvent.clientKey() || oldTenantId != store.state.playbackEvent.tenantId()) {
            val playbackEvent = store.state.playbackEvent
            // Each ?: return leaves invoke without refreshing when the key, tenant, post or parent
            // content is missing; the action has already gone through next.
            val clientKey = ClientKey(playbackEvent.clientKey() ?: return)
            val tenantId = TenantId(playbackEvent.tenantId() ?: return)
            val post = store.state.post ?: return
            val space = Space(post.parentContent ?: return)
            store(clientKey, tenantId, space, store, next)
        } else if (oldPostId != store.state.post?.uid || oldSpace != store.state.post?.parentContent) {
            val playbackEvent = store.state.playbackEvent
            val clientKey = ClientKey(playbackEvent.clientKey() ?: return)
            val tenantId = TenantId(playbackEvent.tenantId() ?: return)
            val post = store.state.post ?: return
            val space = Space(post.parentContent ?: return)
            store(clientKey, tenantId, space, store, next)
        } else if (action is PostAction.Selected) {
            val playbackEvent = store.state.playbackEvent
            val clientKey = ClientKey(playbackEvent.clientKey() ?: return)
            val tenantId = TenantId(playbackEvent.tenantId() ?: return)
            val post = store.state.post ?: return
            val space = Space(post.parentContent ?: return)
            store(clientKey, tenantId, space, store, next)
        }
    }

    private fun store(
        clientKey: ClientKey,
        tenantId: TenantId,
        space: Space,
        store: Store,
        next: (Action) -> Unit
    ) {
        // A running refresh is cancelled and Reset is sent through next before the new Loading.
        if (job?.isActive == true) {
            job?.cancel()
            next(RefreshAction.Reset)
        }
        job = scope.launch {
            next(RefreshAction.Loading)
            // Loading and Reset go to next, while the outcome goes through store.dispatch; a
            // Failed error is first turned into a message.
            val result = useCases.refresh(
                clientKey,
                tenantId,
                SpaceRequest.Observe(Space(space.id))
            )
            when (result) {
                is SpaceStatus.Failed -> store.dispatch(RefreshAction.Error(result.error.toErrorMessage()))
                SpaceStatus.Ready -> store.dispatch(RefreshAction.Ready)
            }
        }
    }
}
