/*
 * Records search and community analytics by sitting in the store's dispatch chain. invoke reads
 * the SearchState before and after handing the action to next, then sends events to
 * TrackingManager based on the action and the new state. A single mutable TrackingData holds the
 * tab, search id, search status, keyword and result count. updateTrackingData and invoke rewrite
 * it, while the event builders and the follow branches copy its fields into each event. Because
 * each event reads trackingData when it is built, that data must be updated before track is called
 * for the same action.
 */
package search.tracking

import analytics.AnalyticsEvent
import analytics.TrackingManager
import app.feed.FollowStatus
import community.Action
import community.CommunityFollowAction
import community.FeedAction
import community.FeedFilter
import community.FeedType
import community.Page
import community.SearchAction
import community.SearchState
import community.ShareAction
import core.ContentSource
import core.SearchQuery
import core.Store
import java.util.UUID

/**
 * Acts as a function of the action, the store and the next dispatcher, so it can sit in a
 * middleware chain. One instance keeps trackingData across calls, so events from separate
 * dispatches share one searchId until a Submit replaces it.
 */
class SearchTrackingMiddleware(
    private val trackingManager: TrackingManager
) : (Action, Store, (Action) -> Unit) -> Unit {

    /**
     * Each label is the text written into an event's searchStatus field. resolveSearchStatus picks
     * LIST when the feed has no response yet, RESULTS when both its query and fallback query are
     * non-Empty, and QUERY otherwise. QueryChanged also forces QUERY.
     */
    enum class TrackedSearchStatus(val label: String) {
        LIST("list"),
        QUERY("query"),
        RESULTS("results")
    }

    /**
     * Only these two tab labels are ever sent; toTrackedTab folds every feed type into one of
     * them.
     */
    enum class TrackedTab(val label: String) {
        ALL("all"),
        FOLLOWED("followed")
    }

    /**
     * Context copied into most events. keyword and resultsCount stay null until a query or
     * response sets them, and go back to null when the keyword is cleared. resultsCount becomes
     * text only when an event is built.
     */
    data class TrackingData(
        val searchId: String,
        val trackedTab: TrackedTab,
        val trackedSearchStatus: TrackedSearchStatus,
        val keyword: String?,
        val resultsCount: Int?
    )

    /**
     * Starts on the ALL tab in LIST status with a random id, so events sent before any Submit
     * still carry a searchId.
     */
    private var trackingData = TrackingData(
        searchId = UUID.randomUUID().toString(),
        trackedTab = TrackedTab.ALL,
        trackedSearchStatus = TrackedSearchStatus.LIST,
        keyword = null,
        resultsCount = null
    )

    /**
     * List, discover and quick post events carry all five tracking fields, with resultsCount
     * turned into text (3 becomes "3", null stays null). Share always maps to one fixed event and
     * ignores trackingData.
     */
    private fun buildPageEvent(page: Page): AnalyticsEvent = when (page) {
        is Page.CommunityList -> AnalyticsEvent.CommunityList(
            tab = trackingData.trackedTab.label,
            searchId = trackingData.searchId,
            searchStatus = trackingData.trackedSearchStatus.label,
            keyword = trackingData.keyword,
            resultsCount = trackingData.resultsCount?.toString()
        )

        is Page.CommunityFeedDiscover -> AnalyticsEvent.CommunityFeedDiscoverEvent(
            tab = trackingData.trackedTab.label,
            searchId = trackingData.searchId,
            searchStatus = trackingData.trackedSearchStatus.label,
            keyword = trackingData.keyword,
            resultsCount = trackingData.resultsCount?.toString()
        )

        is Page.Share -> AnalyticsEvent.CommunityPostShare.ShareInCommunity

        is Page.QuickPost -> AnalyticsEvent.QuickPost(
            tab = trackingData.trackedTab.label,
            searchId = trackingData.searchId,
            searchStatus = trackingData.trackedSearchStatus.label,
            keyword = trackingData.keyword,
            resultsCount = trackingData.resultsCount?.toString()
        )
    }

    /**
     * Used only on Submit. It sends the lighter view events, which carry just the tab and
     * searchId, with no status, keyword or count.
     */
    private fun buildTabEvent(state: SearchState): AnalyticsEvent = when (state.page) {
        Page.CommunityList -> AnalyticsEvent.CommunityListView(
            tab = trackingData.trackedTab.label,
            searchId = trackingData.searchId
        )

        Page.CommunityFeedDiscover -> AnalyticsEvent.CommunityFeedDiscoverView(
            tab = trackingData.trackedTab.label,
            searchId = trackingData.searchId
        )

        is Page.Share -> AnalyticsEvent.CommunityPostShare.ShareInCommunity

        is Page.QuickPost -> AnalyticsEvent.QuickPostView(
            tab = trackingData.trackedTab.label,
            searchId = trackingData.searchId
        )
    }

    // Checks whether the filter belongs to the given feed type.
    private fun matchesTab(filter: FeedFilter, feedType: FeedType): Boolean = when (feedType) {
        // NONE matches no filter, so QueryChanged and ResultsChanged send no event while no feed
        // type is selected, though trackingData is still updated.
        FeedType.NONE -> false
        // Each plain feed type and its SEARCH_ twin accept the same filter, so an update for
        // FeedFilter.All counts for both ALL and SEARCH_ALL.
        FeedType.ALL, FeedType.SEARCH_ALL -> filter == FeedFilter.All
        FeedType.FOLLOWED, FeedType.SEARCH_FOLLOWED -> filter == FeedFilter.Followed
        FeedType.WRITABLE, FeedType.SEARCH_WRITABLE -> filter == FeedFilter.Writable
        FeedType.SHAREABLE_ALL, FeedType.SEARCH_SHAREABLE_ALL -> filter == FeedFilter.ShareableAll
        FeedType.SHAREABLE_FOLLOWED, FeedType.SEARCH_SHAREABLE_FOLLOWED -> filter == FeedFilter.ShareableFollowed
    }

    /**
     * Returns the size of the current feed type's item list, or null while that feed's response is
     * missing, so a loaded but empty list gives 0 rather than null. Example: SEARCH_FOLLOWED with
     * a followedItemsResponse and 4 followedItems gives 4.
     */
    private fun countResults(state: SearchState): Int? = when (state.feedType) {
        // NONE reports 0, not null, so events sent in this state carry "0".
        FeedType.NONE -> 0
        FeedType.ALL, FeedType.SEARCH_ALL ->
            if (state.allItemsResponse != null) state.allItems.size else null
        FeedType.FOLLOWED, FeedType.SEARCH_FOLLOWED ->
            if (state.followedItemsResponse != null) state.followedItems.size else null
        FeedType.WRITABLE, FeedType.SEARCH_WRITABLE ->
            if (state.writableItemsResponse != null) state.writableItems.size else null
        FeedType.SHAREABLE_ALL, FeedType.SEARCH_SHAREABLE_ALL ->
            if (state.shareableItemsResponse != null) state.shareableItems.size else null
        FeedType.SHAREABLE_FOLLOWED, FeedType.SEARCH_SHAREABLE_FOLLOWED ->
            if (state.shareableFollowedItemsResponse != null) state.shareableFollowedItems.size else null
    }

    /**
     * Each feed family is checked against its own response and its own pair of queries. Example:
     * ALL with a response, allQuery set and allFallbackQuery Empty gives QUERY. With both queries
     * set it gives RESULTS. With no response it gives LIST whatever the queries hold.
     */
    private fun resolveSearchStatus(state: SearchState): TrackedSearchStatus = when (state.feedType) {
        FeedType.NONE -> TrackedSearchStatus.LIST
        FeedType.ALL, FeedType.SEARCH_ALL ->
            if (state.allItemsResponse == null) {
                TrackedSearchStatus.LIST
            } else if (state.allQuery != SearchQuery.Empty && state.allFallbackQuery != SearchQuery.Empty) {
                TrackedSearchStatus.RESULTS
            } else {
                TrackedSearchStatus.QUERY
            }
        FeedType.FOLLOWED, FeedType.SEARCH_FOLLOWED ->
            if (state.followedItemsResponse == null) {
                TrackedSearchStatus.LIST
            } else if (state.followedQuery != SearchQuery.Empty && state.followedFallbackQuery != SearchQuery.Empty) {
                TrackedSearchStatus.RESULTS
            } else {
                TrackedSearchStatus.QUERY
            }
        FeedType.WRITABLE, FeedType.SEARCH_WRITABLE ->
            if (state.writableItemsResponse == null) {
                TrackedSearchStatus.LIST
            } else if (state.writableQuery != SearchQuery.Empty && state.writableFallbackQuery != SearchQuery.Empty) {
                TrackedSearchStatus.RESULTS
            } else {
                TrackedSearchStatus.QUERY
            }
        FeedType.SHAREABLE_ALL, FeedType.SEARCH_SHAREABLE_ALL ->
            if (state.shareableItemsResponse == null) {
                TrackedSearchStatus.LIST
            } else if (state.shareableQuery != SearchQuery.Empty && state.shareableFallbackQuery != SearchQuery.Empty) {
                TrackedSearchStatus.RESULTS
            } else {
                TrackedSearchStatus.QUERY
            }
        FeedType.SHAREABLE_FOLLOWED, FeedType.SEARCH_SHAREABLE_FOLLOWED ->
            if (state.shareableFollowedItemsResponse == null) {
                TrackedSearchStatus.LIST
            } else if (state.shareableFollowedQuery != SearchQuery.Empty && state.shareableFollowedFallbackQuery != SearchQuery.Empty) {
                TrackedSearchStatus.RESULTS
            } else {
                TrackedSearchStatus.QUERY
            }
    }

    /**
     * Only the two followed types become FOLLOWED. Every other type, including NONE, WRITABLE and
     * both SHAREABLE types, is reported as ALL.
     */
    private fun toTrackedTab(feedType: FeedType): TrackedTab = when (feedType) {
        FeedType.FOLLOWED, FeedType.SEARCH_FOLLOWED -> TrackedTab.FOLLOWED
        else -> TrackedTab.ALL
    }

    /**
     * Rewrites trackingData from the post-reducer state for the five actions below and leaves it
     * unchanged for any other action. Reset, Refresh and Retry refresh only the tab and count,
     * keeping the previous status and keyword.
     */
    private fun updateTrackingData(action: Action, state: SearchState) {
        when {
            // Reset is matched by equality, so it must be a single object value, while the other
            // actions are matched by type.
            action == SearchAction.Reset -> {
                trackingData = trackingData.copy(
                    trackedTab = toTrackedTab(state.feedType),
                    resultsCount = countResults(state)
                )
            }

            action is SearchAction.Refresh -> {
                trackingData = trackingData.copy(
                    trackedTab = toTrackedTab(state.feedType),
                    resultsCount = countResults(state)
                )
            }

            action is SearchAction.Retry -> {
                trackingData = trackingData.copy(
                    trackedTab = toTrackedTab(state.feedType),
                    resultsCount = countResults(state)
                )
            }

            // A query change forces QUERY status and drops the count, since no results for the new
            // keyword are known yet. The keyword is taken from state and may be null.
            action is FeedAction.QueryChanged -> {
                trackingData = trackingData.copy(
                    trackedTab = toTrackedTab(state.feedType),
                    trackedSearchStatus = TrackedSearchStatus.QUERY,
                    keyword = state.keyword,
                    resultsCount = null
                )
            }

            // After new results, status is worked out from the response and queries instead of
            // being forced. The keyword is kept as the last QueryChanged or keyword clear left it.
            action is FeedAction.ResultsChanged -> {
                trackingData = trackingData.copy(
                    trackedTab = toTrackedTab(state.feedType),
                    trackedSearchStatus = resolveSearchStatus(state),
                    resultsCount = countResults(state)
                )
            }
        }
    }

    /**
     * Both casts throw if the store does not hold a SearchState. Events are sent only after next
     * returns, so they describe the state this action produced.
     */
    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        val prev = store.state as SearchState
        // Passing the action on before reading curr is what lets prev and curr differ. Reading
        // both on the same side of this call would compare the state with itself.
        next(action)
        val curr = store.state as SearchState

        // The keyword was cleared by this action
        val clearedEvent = prev.keyword?.isNotEmpty() == true && curr.keyword.isNullOrEmpty()
        // Cleared means the keyword was non-empty before and is null or empty now. Example: "cat"
        // to "" counts, but "" to null does not. The searchId is kept. This page event is sent
        // before the action-specific branch below, which can send a second event for the same
        // action, such as a QueryChanged that empties the keyword.
        if (clearedEvent) {
            trackingData = trackingData.copy(
                trackedTab = toTrackedTab(curr.feedType),
                trackedSearchStatus = TrackedSearchStatus.LIST,
                keyword = null,
                resultsCount = null
            )
            // Built from the just-cleared data, so it reports LIST with no keyword or count.
            trackingManager.track(buildPageEvent(curr.page))
        }

        // Every branch reads curr, the state after the reducer. Actions not listed here send
        // nothing beyond the cleared-keyword event above.
        when (action) {
            is SearchAction.Submit -> {
                // A new searchId is drawn only when the submit moves to another page. Submits that
                // stay on the same page keep the current id, so later events on that page share
                // it.
                if (prev.page != curr.page) {
                    trackingData = trackingData.copy(
                        searchId = UUID.randomUUID().toString()
                    )
                }
                // Only the tab is refreshed here; status, keyword and count carry over from
                // earlier actions.
                trackingData = trackingData.copy(
                    trackedTab = toTrackedTab(curr.feedType),
                )
                trackingManager.track(buildTabEvent(curr))
            }

            is SearchAction.Reset -> {
                // updateTrackingData must run first so the page event below carries the tab and
                // count from this action's state.
                updateTrackingData(action, curr)
                trackingManager.track(buildPageEvent(curr.page))
            }

            is SearchAction.Refresh -> {
                updateTrackingData(action, curr)
                trackingManager.track(buildPageEvent(curr.page))
            }

            is SearchAction.Retry -> {
                updateTrackingData(action, curr)
                trackingManager.track(buildPageEvent(curr.page))
            }

            is FeedAction.QueryChanged -> {
                // trackingData is updated whatever the action's filter is, using the current feed
                // type's state. An update for another feed can therefore change the keyword and
                // status that later events carry, even though no event is sent now.
                updateTrackingData(action, curr)
                // Only track when the update targets the current feed type.
                if (matchesTab(action.filter, curr.feedType)) {
                    trackingManager.track(buildPageEvent(curr.page))
                }
            }

            is FeedAction.ResultsChanged -> {
                // Status and count are recomputed from the current feed type, not from the feed
                // named by action.filter.
                updateTrackingData(action, curr)
                // Only track when the update targets the current feed type.
                if (matchesTab(action.filter, curr.feedType)) {
                    trackingManager.track(buildPageEvent(curr.page))
                }
            }

            // Matched by equality. The ids are sent as the list's text form, so ids 12 and 34
            // become "[12, 34]".
            ShareAction.SharePost -> {
                trackingManager.track(
                    AnalyticsEvent.CommunityPostShare.PostShared(
                        communityIds = curr.shareCommunityIds.map { it }.toString()
                    )
                )
            }

            // Follow status changes made from the feed
            is CommunityFollowAction -> {
                // Only follow changes started from the feed are tracked; other sources send
                // nothing. action.status picks the event kind, and the current page picks between
                // the discover and list variants.
                if (action.source == ContentSource.Feed) {
                    when (action.status) {

                        // Follow
                        FollowStatus.NOT_FOLLOWED -> {
                            // Any page other than CommunityFeedDiscover, including Share and
                            // QuickPost, falls to the list variant. The same split is used in
                            // every follow branch below.
                            if (curr.page == Page.CommunityFeedDiscover) {
                                trackingManager.track(
                                    AnalyticsEvent.CommunityFeedDiscoverFollowEvent(
                                        tab = trackingData.trackedTab.label,
                                        searchId = trackingData.searchId,
                                        searchStatus = trackingData.trackedSearchStatus.label,
                                        keyword = trackingData.keyword,
                                        resultsCount = trackingData.resultsCount?.toString(),
                                        communityId = action.communityId
                                    )
                                )
                            } else {
                                trackingManager.track(
                                    AnalyticsEvent.CommunityListFollow(
                                        tab = trackingData.trackedTab.label,
                                        searchId = trackingData.searchId,
                                        searchStatus = trackingData.trackedSearchStatus.label,
                                        keyword = trackingData.keyword,
                                        resultsCount = trackingData.resultsCount?.toString(),
                                        communityId = action.communityId
                                    )
                                )
                            }
                        }

                        // Unfollow, or a change while staying followed
                        FollowStatus.FOLLOWED -> {
                            // Unfollow only when the next status is no longer followed.
                            if (action.nextStatus != FollowStatus.FOLLOWED &&
                                action.nextStatus != FollowStatus.FOLLOWED_WITH_NOTIFICATIONS
                            ) {
                                // Reached when nextStatus is anything other than the two followed
                                // states, so the change is reported as an unfollow.
                                if (curr.page == Page.CommunityFeedDiscover) {
                                    trackingManager.track(
                                        AnalyticsEvent.CommunityFeedDiscoverUnfollow(
                                            tab = trackingData.trackedTab.label,
                                            searchId = trackingData.searchId,
                                            searchStatus = trackingData.trackedSearchStatus.label,
                                            keyword = trackingData.keyword,
                                            resultsCount = trackingData.resultsCount?.toString(),
                                            communityId = action.communityId
                                        )
                                    )
                                } else {
                                    trackingManager.track(
                                        AnalyticsEvent.CommunityListUnfollow(
                                            tab = trackingData.trackedTab.label,
                                            searchId = trackingData.searchId,
                                            searchStatus = trackingData.trackedSearchStatus.label,
                                            keyword = trackingData.keyword,
                                            resultsCount = trackingData.resultsCount?.toString(),
                                            communityId = action.communityId
                                        )
                                    )
                                }
                            } else {
                                // Here nextStatus is FOLLOWED or FOLLOWED_WITH_NOTIFICATIONS, so
                                // the community stays followed and only the notification change is
                                // reported.
                                if (curr.page == Page.CommunityFeedDiscover) {
                                    trackingManager.track(
                                        AnalyticsEvent.CommunityFeedDiscoverNotificationsChange(
                                            tab = trackingData.trackedTab.label,
                                            searchId = trackingData.searchId,
                                            searchStatus = trackingData.trackedSearchStatus.label,
                                            keyword = trackingData.keyword,
                                            resultsCount = trackingData.resultsCount?.toString(),
                                            communityId = action.communityId
                                        )
                                    )
                                } else {
                                    trackingManager.track(
                                        AnalyticsEvent.CommunityListNotificationsChange(
                                            tab = trackingData.trackedTab.label,
                                            searchId = trackingData.searchId,
                                            searchStatus = trackingData.trackedSearchStatus.label,
                                            keyword = trackingData.keyword,
                                            resultsCount = trackingData.resultsCount?.toString(),
                                            communityId = action.communityId
                                        )
                                    )
                                }
                            }
                        }

                        // Followed with notifications
                        FollowStatus.FOLLOWED_WITH_NOTIFICATIONS -> {
                            // This branch does not look at nextStatus, so every change from this
                            // status is sent as a notifications-enable event.
                            if (curr.page == Page.CommunityFeedDiscover) {
                                trackingManager.track(
                                    AnalyticsEvent.CommunityFeedDiscoverNotificationsEnable(
                                        tab = trackingData.trackedTab.label,
                                        searchId = trackingData.searchId,
                                        searchStatus = trackingData.trackedSearchStatus.label,
                                        keyword = trackingData.keyword,
                                        resultsCount = trackingData.resultsCount?.toString(),
                                        communityId = action.communityId
                                    )
                                )
                            } else {
                                trackingManager.track(
                                    AnalyticsEvent.CommunityListNotificationsEnable(
                                        tab = trackingData.trackedTab.label,
                                        searchId = trackingData.searchId,
                                        searchStatus = trackingData.trackedSearchStatus.label,
                                        keyword = trackingData.keyword,
                                        resultsCount = trackingData.resultsCount?.toString(),
                                        communityId = action.communityId
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
