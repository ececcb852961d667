/*
 * After each action, builds a web link for the space and dispatches it as ExternalLink when its
 * inputs have changed. The inputs are the owner config, the space, the profile user id and the
 * rendering type. It reads them before running next and again after. A link is requested only when
 * all four new values are non-null, the state has pixel-perfect content, and at least one of them
 * differs from before.
 */
package app.effects

import app.space.state.Action
import app.space.state.ExternalLink
import app.space.state.SpaceDetailsState
import app.upload.UploadSender
import workspace.Workspace.WithOwnerConfig
import app.store.Store

class SpaceLinkMiddleware(
    private val spaceWebLinkUrlBuilder: UploadSender
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        val workspace = store.state.workspace
        // A workspace that isn't WithOwnerConfig yields a null config, which blocks link building
        // below.
        val previousWorkspaceConfig = (workspace as? WithOwnerConfig)?.ownerConfig
        val previousSpace = store.state.space?.space
        val previousUserId = store.state.space?.profile?.userId
        val previousRendering = store.state.space?.renderingType

        next.invoke(action)

        val newWorkspace = store.state.workspace
        val newWorkspaceConfig = (newWorkspace as? WithOwnerConfig)?.ownerConfig
        val newSpace = store.state.space?.space
        val userId = store.state.space?.profile?.userId
        val rendering = store.state.space?.renderingType
        // These flags are true only when the old and new values differ, so a null-to-null pair
        // counts as unchanged.
        val isConfigNullOrDifferentConfig = previousWorkspaceConfig != newWorkspaceConfig
        val isSpaceNullOrDifferentSpace = previousSpace != newSpace
        val isUserIdNullOrDifferentUserId = previousUserId != userId

        if (newWorkspaceConfig != null &&
            newSpace != null &&
            userId != null &&
            rendering != null &&
            (isConfigNullOrDifferentConfig ||
                    isSpaceNullOrDifferentSpace ||
                    isUserIdNullOrDifferentUserId ||
                    previousRendering !== rendering) &&
            store.state.hasPixelPerfect
        ) {
            // post can return null, and then no link is dispatched.
            spaceWebLinkUrlBuilder.post(newSpace, userId.value, rendering)?.let { postLink ->
                store dispatch ExternalLink(
                    uri = postLink
                )
            }
        }
    }
}
