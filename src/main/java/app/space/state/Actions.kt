package app.space.state

import app.feed.FeedFilter
import app.feed.FeedType

/**
 * The fixed actions of a space screen, sent by its views and middlewares.
 */
object Actions {
    /** Asks for the space's documents; the output middlewares start collecting on it. */
    data object DocumentsRequestAction : Action

    /** The document library has been opened; the selected tab's list is reloaded. */
    data object DocumentLibraryOpenedAction : Action

    /** The documents feed has nothing to show. */
    data object DocumentsEmpty : Action

    /** The post list was asked for; selects it, or resets it when it is already selected. */
    data object PostListRequestAction : Action

    /** Starts collecting the pinned block feed's events. */
    data object PinnedBlockFeedSubscribeAction : Action

    /** Reloads the selected tab's list from the start. */
    data object ResetListAction : Action

    /** Refreshes the selected tab. */
    data object RefreshTabAction : Action

    /** The space shown changed; the tab's list is reloaded with these options. */
    data class SpaceChangedAction(
        val feedType: FeedType,
        val feedOptions: FeedFilter?,
        val spaceId: String? = null,
    ) : Action

    data object JoinRequestAction : Action
    data object FollowRequestAction : Action
    data object Join : Action
    data object AskToJoin : Action
    data object Follow : Action
    data object Unfollow : Action
    data object FollowWithNotifications : Action
    data object FollowRetry : Action
    data object NotificationsEnable : Action
    data object NotificationsDisable : Action
    data object ContributeTap : Action

    /** Turns the selected tab's loads on and off. */
    data object Enable : Action
    data object Disable : Action

    /** Ends a fetch, clears the success message, and hides the connection error. */
    data object Reset : Action
    data object Clear : Action
    data object Hide : Action

    /** The item [value] tapped again, which lets it go. */
    data class Select(val value: String?) : Action

    /** The chosen item was let go. */
    data object Unselect : Action

    /** The status steps of the loaded space: load, refresh, open and close. */
    data object Load : StatusAction
    data object Refresh : StatusAction
    data object Open : StatusAction
    data object Close : StatusAction
}
