/*
 * Rebuilds the space web link after an action changes any of its inputs, and dispatches the result
 * as SpaceUrlLoaded. Four inputs are read before and after the action is passed on: the owner
 * config, the space, the current user id and the rendering type. A URL is built only when all four
 * are present afterwards, one of them changed, and the state has hasPixelPerfect.
 */
package app.effects

import app.store.Store
import app.space.state.Action
import app.space.state.SpaceDetailsState
import app.space.state.SpaceUrlLoaded
import app.upload.UploadSender
import workspace.Workspace.WithOwnerConfig

internal class SpaceWebLinkMiddleware(
    private val spaceWebLinkUrlBuilder: UploadSender
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {
    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        // Read before next so that the changes below compare the state before and after this
        // action.
        val initialState = store.state
        // A workspace counts only when it is WithOwnerConfig. Any other value reads as a
        // null config, which blocks the rebuild.
        val initialWorkSpaceConfig = ((initialState.workspace) as? WithOwnerConfig)?.ownerConfig
        val initialSpace = initialState.space?.space
        val initialCurrentUserId = (initialState.space)?.profile?.userId
        val initialSpaceRenderingType = (initialState.space)?.renderingType

        next.invoke(action)
        val spaceDetailsState = store.state
        val spaceWorkSpaceConfig = ((spaceDetailsState.workspace) as? WithOwnerConfig)?.ownerConfig
        val space = spaceDetailsState.space?.space
        val spaceCurrentUserId = (spaceDetailsState.space)?.profile?.userId
        val spaceRenderingType = (spaceDetailsState.space)?.renderingType

        // The config is compared even though it is not passed to patch, so a config change alone
        // still triggers a rebuild.
        val workSpaceConfigChanged = initialWorkSpaceConfig != spaceWorkSpaceConfig
        val spaceChanged = initialSpace != space
        val currentUserIdChanged = initialCurrentUserId != spaceCurrentUserId
        val renderingTypeChanged = initialSpaceRenderingType != spaceRenderingType

        // Rebuild the web link only when all inputs are known and one of them changed
        if (spaceWorkSpaceConfig != null && space != null && spaceCurrentUserId != null && spaceRenderingType != null &&
            (workSpaceConfigChanged || spaceChanged || currentUserIdChanged || renderingTypeChanged) &&
            spaceDetailsState.hasPixelPerfect
        ) {
            val spaceUrl =
                spaceWebLinkUrlBuilder.patch(space, spaceCurrentUserId.value, spaceRenderingType)
            // A null result from patch dispatches nothing, and the URL already in the state stays
            // as it was.
            if (spaceUrl != null) {
                // This dispatch runs through the middleware again. The inputs do not change then,
                // so it does not loop.
                store.dispatch(SpaceUrlLoaded(spaceUrl))
            }
        }
    }
}
