/*
 * Sends analytics events for the space details screen. invoke passes the action on first and then
 * compares the states before and after. From that comparison it tracks a newly shown space and a
 * change of list, and from the action type it tracks follow, unfollow, notifications, ask-to-join
 * and contribute taps. Each event carries the space id and rendering type, and some also carry the
 * name. Each helper sends nothing while the state has no space.
 */
package app.effects

import analytics.AnalyticsEvent
import analytics.TrackingManager
import app.feed.FeedType
import app.feed.labels.FeedTypeLabels
import app.store.Store
import app.space.state.Action
import app.space.state.Actions
import app.space.state.SpaceDetailsState

internal class TrackingMiddleware(
    private val trackingManager: TrackingManager
) : (Action, Store<SpaceDetailsState, Action>, (Action) -> Unit) -> Unit {

    /**
     * Only AskToJoin is tracked here. It reads the state after the action, so the space must still
     * be present then.
     */
    private fun trackSpaceOpened(action: Action, spaceDetailsState: SpaceDetailsState) {
        when (action) {
            is Actions.AskToJoin -> {
                spaceDetailsState.space?.let {
                    trackingManager.track(AnalyticsEvent.CommunityDetailsAskToJoin(it.space.id, it.name, it.renderingType))
                }
            }

            else -> {}
        }
    }

    /**
     * Follow and Unfollow each send one event, using the space as it is after the reducer ran.
     */
    private fun trackBlockAction(action: Action, spaceDetailsState: SpaceDetailsState) {
        spaceDetailsState.space?.let {
            when (action) {
                is Actions.Follow -> {
                    trackingManager.track(AnalyticsEvent.CommunityDetailsFollow(it.space.id, it.name, it.renderingType))
                }

                is Actions.Unfollow -> {
                    trackingManager.track(
                        AnalyticsEvent.CommunityDetailsUnfollowEvent(
                            space = it.space.id,
                            communityName = it.name,
                            renderingType = it.renderingType
                        )
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * Sends one event for enabling or disabling notifications; any other action sends nothing.
     */
    private fun trackSectionAction(action: Action, spaceDetailsState: SpaceDetailsState) {
        spaceDetailsState.space?.let {
            when (action) {
                is Actions.NotificationsEnable -> {
                    trackingManager.track(
                        AnalyticsEvent.CommunityDetailsNotificationsEnable(it.space.id, it.name, it.renderingType)
                    )
                }

                is Actions.NotificationsDisable -> {
                    trackingManager.track(
                        AnalyticsEvent.CommunityDetailsNotificationsDisable(it.space.id, it.name, it.renderingType)
                    )
                }

                else -> {}
            }
        }
    }

    private fun trackSpaceChanged(initialState: SpaceDetailsState, spaceDetailsState: SpaceDetailsState) {
        val currentSpace = initialState.space
        val newSpace = spaceDetailsState.space

        // Compares the inner space objects, so a change to name or profile alone does not count as
        // a new space.
        if (currentSpace?.space != newSpace?.space) {
            // When the space goes from present to null, the comparison is true but nothing is
            // sent.
            newSpace?.let {
                trackingManager.track(AnalyticsEvent.CommunityDetails(it.space.id, it.name, it.renderingType))
            }
        }
    }

    // Tracks the selected list whenever the space or the selected tab changes
    private fun trackListViewed(initialState: SpaceDetailsState, spaceDetailsState: SpaceDetailsState) {
        // Tabs are compared by label, not by type, so two types that share a label count as the
        // same list.
        val initialFeedLabel = initialState.selectedTab?.let { FeedTypeLabels.label(it) }
        val newFeedLabel = spaceDetailsState.selectedTab?.let { FeedTypeLabels.label(it) }
        val initialSpace = initialState.space
        val newSpace = spaceDetailsState.space

        // Here the whole space wrapper is compared, unlike trackSpaceChanged above. Any change in
        // it, such as the profile, sends a list event again for the same tab. A null tab or a null
        // space sends nothing.
        if (newFeedLabel != null && (initialSpace != newSpace || newFeedLabel != initialFeedLabel) && newSpace != null) {
            // The when has no else branch, so a label that matches none of the eight types is not
            // tracked. Branches are checked in order, and only the first match sends an event.
            when {
                newFeedLabel == FeedTypeLabels.label(FeedType.ArticleList) -> {
                    trackingManager.track(
                        AnalyticsEvent.CommunityDetailsEvent.CommunityDetailsArticleEvent(
                            communityId = newSpace.space.id,
                            communityRenderingType = newSpace.renderingType
                        )
                    )
                }

                newFeedLabel == FeedTypeLabels.label(FeedType.PostList) -> {
                    trackingManager.track(
                        AnalyticsEvent.CommunityDetailsEvent.CommunityDetailsPostEvent(
                            communityId = newSpace.space.id,
                            communityRenderingType = newSpace.renderingType
                        )
                    )
                }

                newFeedLabel == FeedTypeLabels.label(FeedType.EventList) -> {
                    trackingManager.track(
                        AnalyticsEvent.CommunityDetailsEvent.CommunityDetailsEventEvent(
                            communityId = newSpace.space.id,
                            communityRenderingType = newSpace.renderingType
                        )
                    )
                }

                newFeedLabel == FeedTypeLabels.label(FeedType.Feed) -> {
                    trackingManager.track(
                        AnalyticsEvent.CommunityDetailsEvent.CommunityDetailsFeedEvent(
                            communityId = newSpace.space.id,
                            communityRenderingType = newSpace.renderingType
                        )
                    )
                }

                newFeedLabel == FeedTypeLabels.label(FeedType.Homepage) -> {
                    trackingManager.track(
                        AnalyticsEvent.CommunityDetailsEvent.CommunityDetailsHomepageEvent(
                            communityId = newSpace.space.id,
                            communityRenderingType = newSpace.renderingType
                        )
                    )
                }

                newFeedLabel == FeedTypeLabels.label(FeedType.Learning) -> {
                    trackingManager.track(
                        AnalyticsEvent.CommunityDetailsEvent.CommunityDetailsLearningEvent(
                            communityId = newSpace.space.id,
                            communityRenderingType = newSpace.renderingType
                        )
                    )
                }

                newFeedLabel == FeedTypeLabels.label(FeedType.DocumentLibrary) -> {
                    trackingManager.track(
                        AnalyticsEvent.CommunityDetailsEvent.CommunityDetailsFileLibraryEvent(
                            communityId = newSpace.space.id,
                            communityRenderingType = newSpace.renderingType
                        )
                    )
                }

                newFeedLabel == FeedTypeLabels.label(FeedType.Calendar) -> {
                    trackingManager.track(
                        AnalyticsEvent.CommunityDetailsEvent.CommunityDetailsCalendarEvent(
                            communityId = newSpace.space.id,
                            communityRenderingType = newSpace.renderingType
                        )
                    )
                }
            }
        }
    }

    /**
     * Every helper runs after next, so each one sees the state that this action produced.
     */
    override fun invoke(action: Action, store: Store<SpaceDetailsState, Action>, next: (Action) -> Unit) {
        val initialState = store.state
        next.invoke(action)
        val spaceDetailsState = store.state
        // The space event is tracked before the list event. When a space opens with a tab
        // selected, both are sent in this order.
        trackSpaceChanged(initialState, spaceDetailsState)
        trackBlockAction(action, spaceDetailsState)
        trackSectionAction(action, spaceDetailsState)
        trackSpaceOpened(action, spaceDetailsState)
        trackListViewed(initialState, spaceDetailsState)
        val space = spaceDetailsState.space

        // The contribute tap is tracked only while a space is present in the state after the
        // action.
        if (action is Actions.ContributeTap && space != null) {
            trackingManager.track(
                AnalyticsEvent.CommunityDetailsContributeTap(space.space.id, space.renderingType)
            )
        }
    }
}
