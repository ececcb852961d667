package app.effects

import workspace.Workspace.WithOwnerConfig
import app.space.state.Action
import app.space.state.SpaceDetailsState
import app.space.state.SpaceWebLinkAction
import app.store.Store
import app.web.SpaceWebLinkUrlBuilder

/**
 * Rebuilds the space web link URL whenever the owner config, space, user or rendering type changes.
 */
internal class SpaceWebLinkMiddleware(
    private val spaceWebLinkUrlBuilder: SpaceWebLinkUrlBuilder
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {

    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        // The state is read before next runs, so the values from before and after this action can
        // be compared.
        val before = store.state

        val ownerConfigBefore = (before.workspace as? WithOwnerConfig)?.ownerConfig
        val spaceIdBefore = before.space?.space
        val userIdBefore = before.space?.profile?.userId
        val renderingTypeBefore = before.space?.communityRenderingType

        next.invoke(action)

        val after = store.state
        val ownerConfig = (after.workspace as? WithOwnerConfig)?.ownerConfig
        val spaceId = after.space?.space
        val userId = after.space?.profile?.userId
        val renderingType = after.space?.communityRenderingType

        // Only rebuild when an input has changed
        val inputsChanged = ownerConfigBefore != ownerConfig ||
                spaceIdBefore != spaceId ||
                userIdBefore != userId ||
                renderingTypeBefore !== renderingType

        // All four inputs must be non-null, at least one must have changed, and pixel perfect must
        // be on. Otherwise nothing is rebuilt.
        if (ownerConfig != null && spaceId != null && userId != null && renderingType != null && inputsChanged && after.hasPixelPerfect) {
            val webLinkUrl = spaceWebLinkUrlBuilder.build(spaceId, userId.value, renderingType)
            // A null URL from the builder dispatches nothing, and the previous link is kept.
            if (webLinkUrl != null) {
                store.dispatch(SpaceWebLinkAction(webLinkUrl))
            }
        }
    }
}
