package app.space.action

import app.account.model.OwnerConfig
import app.content.ApiPost
import app.content.SpaceIdentifier
import app.feed.FeedType
import app.space.state.Action
import errors.ErrorMessage

/**
 * What the space screen tells its store: which space to show, and how loading it went.
 */
sealed class SpaceAction : Action {
    /** The screen opened on this space and tab; a null organisation means the person's own. */
    data class Init(
        val organizationId: String?,
        val spaceIdentifier: SpaceIdentifier?,
        val spaceTab: FeedType,
        val isExperimentalImageRatioEnabled: Boolean,
    ) : SpaceAction()

    /** The screen was asked to show another space. */
    data class Update(
        val organizationId: String?,
        val spaceIdentifier: SpaceIdentifier,
    ) : SpaceAction()

    /** The space was loaded from this organisation, or changed since. */
    data class Loaded(val space: ApiPost, val organizationId: String, val owner: OwnerConfig? = null) : SpaceAction()

    data class Failed(val error: ErrorMessage) : SpaceAction()

    /** The follow options were closed without a choice. */
    data object DismissFollowOptions : SpaceAction()
}
