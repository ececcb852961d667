/*
 * Tests the space screen's reducers as plain functions on SpaceDetailsState. The opened helper
 * folds an Init action and a Loaded action into a fresh state, giving a space with a Home tab and
 * a Posts tab. The tests then apply tab-list, follow and load actions and check the derived
 * fields. Two different types named SpaceAction are used: one to open the space and the other,
 * imported as FollowAction, for follow changes.
 */
package app.space

import app.content.ApiPost
import app.content.Space
import app.content.SpaceIdentifier
import app.content.SpaceSettings
import app.content.Subscriptions
import app.feed.FeedType
import app.feed.FollowState
import localization.LocalizedString
import app.space.action.SpaceAction
import app.space.state.BlockListItem
import app.space.state.ListLoadedAction
import app.space.state.SpaceDetailsState
import app.state.getActionReducer
import app.state.textResultsReducer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import redux.LoadState
import app.space.state.SpaceAction as FollowAction

/**
 * The space screen's state: the tab asked for gives way to the space's first when the space lacks
 * it, a list lands on the tab that loaded it, and a follow change shows.
 */
class SpaceReducerTest {

    /**
     * The space offers Homepage then PostList and isn't followed; the first-tab fallback relies on
     * this order.
     */
    private val space = ApiPost(
        space = Space("c-general"),
        title = LocalizedString(mapOf("en" to "General")),
        follow = Subscriptions(hasNotifications = false, isFollowing = false),
        settings = SpaceSettings(isEnabled = true, tabs = listOf(FeedType.Homepage, FeedType.PostList)),
    )

    /**
     * Init asks for a tab before Loaded supplies the space, so the tab choice is settled against
     * the space's own tabs.
     */
    private fun opened(tab: FeedType): SpaceDetailsState = listOf(
        SpaceAction.Init("org-northwind", SpaceIdentifier.Id(Space("c-general")), tab, false),
        SpaceAction.Loaded(space, "org-northwind"),
    ).fold(SpaceDetailsState(hasSecuredStorage = false, hasPixelPerfect = false), spaceReducer)

    @Test
    fun aTabTheSpaceLacksGivesWayToItsFirst() {
        // Calendar isn't one of the space's tabs, so the first tab, Homepage, is selected.
        val state = opened(FeedType.Calendar)
        assertEquals(FeedType.Homepage, state.selectedTab)
        // Each tab id looks up its block list state, giving the names "Home" and "Posts".
        assertEquals(listOf("Home", "Posts"), state.selectableTabIds.orEmpty().map { state.blockListStates[it]?.name })
        assertEquals(LoadState.Success, state.spaceLoadingState)
        assertEquals("org-northwind", state.workspace?.organizationId)
    }

    @Test
    fun aListLandsOnTheTabThatLoadedIt() {
        val post = BlockListItem.Post("post-1", "Ada Lovelace", "Welcome")
        val loaded = ListLoadedAction(FeedType.PostList, listOf(post))
        // The loaded action goes through spaceReducer first and then through the reducer that
        // getActionReducer returns; the assertions hold after both.
        val state = getActionReducer()(spaceReducer(opened(FeedType.PostList), loaded), loaded)
        assertEquals(listOf(post), state.selectedTabItems)
        assertEquals(LoadState.Success, state.selectedTabLoadingState)
        // The Homepage list stays empty, so the PostList items reach only their own tab.
        assertTrue(state.blockListStates[FeedType.Homepage]?.items.orEmpty().isEmpty())
    }

    @Test
    fun aFollowChangeShows() {
        // FollowAction.Loading sets the follow state to Loading before any result arrives.
        val loading = spaceReducer(opened(FeedType.Homepage), FollowAction.Loading)
        assertEquals(LoadState.Loading, loading.followLoadingState)
        // FOLLOWED sets isFollowing and marks the follow load as Success.
        val followed = spaceReducer(loading, FollowAction.SpaceSelectedAction(FollowState.FOLLOWED))
        assertTrue(followed.isFollowing)
        assertEquals(LoadState.Success, followed.followLoadingState)
    }

    @Test
    fun aSpaceWithTabsAndNoItemsLoads() {
        val tabbed = space.copy(settings = space.settings!!.copy(isTabsEnabled = true))
        // This applies the Loaded action to a fresh state with no Init before it, and the space is
        // stored exactly as given.
        val state = textResultsReducer(SpaceDetailsState(hasSecuredStorage = false, hasPixelPerfect = false), SpaceAction.Loaded(tabbed, "org-northwind"))
        assertEquals(tabbed, state.space)
    }
}
