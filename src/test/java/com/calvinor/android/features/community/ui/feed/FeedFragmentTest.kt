package com.calvinor.android.features.community.ui.feed

import analyticsdata.AnalyticsLocalDataSource
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.calvinor.android.R
import com.calvinor.android.features.community.ui.list.CommunityListFragment
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.calvinor.android.features.widget.action.SocialActionView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.calvinor.android.analytics.domain.UploadEventsUseCase
import errors.ErrorMessage
import feed.FeedRequest
import homescreen.waitFor
import java.time.Instant
import homescreen.HomeStandIn
import homescreen.destroyAndIdle
import homescreen.HomeTestApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import usecase.UseCase
import videodata.VideoIdentifier

/** The home screen's tabs of a signed-in owner against the backend stand-in: the feed and the communities. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class FeedFragmentTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)
    /**
     * This is nullable so that stop works for tests that never launched the activity.
     */
    private var controller: ActivityController<HomeActivity>? = null

    private val store: BackendStandIn.Store get() = home.standIn.store

    @After
    fun stop() {
        // The ?. skips the teardown when no activity was launched.
        controller?.destroyAndIdle()
    }

    @Test
    fun theFeedTabListsTheOrganisationsPostsNewestFirst() {
        val items = feedItems(launch())

        // Newest first means post-3, post-2, then post-1, in the order of these texts.
        assertEquals(listOf("Release notes for version 2 are out.", "The canteen opens at noon on Friday.", "Welcome to Northwind's intranet!"),
            rows(items).map { it.text(R.id.feed_item_text) })
        assertEquals("Alan Turing", rows(items)[0].text(R.id.feed_item_author))
        // Row 2 is the oldest post; the counts line reads "<likes> likes · <comments> comments".
        assertEquals("0 likes · 2 comments", rows(items)[2].text(R.id.feed_item_counts))
    }

    @Test
    fun aPostSavedAtTheStandInShowsAfterARefresh() {
        val activity = launch()
        val items = feedItems(activity)
        // The post is added after the list is showing, and dated 2030 so that it sorts above every
        // seeded post; only a refresh can bring it in.
        store.posts["post-new"] = BackendStandIn.Post("post-new", "c-general", "u-grace", "Fire drill at ten.", "2030-01-01T10:00:00Z")

        // Using the fragment as owner returns the same FeedViewModel instance the fragment uses,
        // so the refresh goes to the shown list.
        ViewModelProvider(feedFragment(activity))[FeedViewModel::class.java].dispatch(FeedRequest.RefreshRequested)

        // Four rows are the three seeded posts plus the new one.
        waitFor(400) { rows(items).size == 4 }
        assertEquals("Fire drill at ten.", rows(items)[0].text(R.id.feed_item_text))
    }

    @Test
    fun aLikeFromAFeedItemReachesTheStandInAndShowsItsCount() {
        val items = feedItems(launch())
        val post = rows(items)[0]
        val actions = post.findViewById<SocialActionView>(R.id.feed_item_actions)

        // The listener is called directly as a like being set, which skips the view's own click
        // handling.
        actions.onClickListener!!.onLike(actions, true)

        // The condition waits until the store records u-ada's like on post-3, the top row, and
        // until the row shows the new like count.
        waitFor(400) { "u-ada" in store.likes["post-3"].orEmpty() && rows(items)[0].text(R.id.feed_item_counts) == "1 likes · 1 comments" }
        assertEquals("THUMBS_UP", store.reactions["post-3"]?.get("u-ada"))
    }

    @Test
    fun reachingTheEndLoadsTheNextPage() {
        (1..22).forEach { store.posts["post-old-$it"] = BackendStandIn.Post("post-old-$it", "c-general", "u-grace", "Old news $it", "2020-01-01T00:00:00Z") }
        val activity = launch()
        val items = feedItems(activity)
        // The first page holds 20 items.
        assertEquals(20, items.adapter!!.itemCount)

        // Scrolling to position 19, the last loaded item, is what requests the next page.
        items.scrollToPosition(19)

        // The second page follows the first: all 25 posts, none twice, the newest first.
        waitFor(400) { items.adapter!!.itemCount == 25 }
        // The ids come from the view model's state rather than the views; the !! calls fail the
        // test if there is no state or no items.
        val ids = ViewModelProvider(feedFragment(activity))[FeedViewModel::class.java].state.value!!.items!!.map { it.id }
        // 25 distinct ids out of 25 items means that no post was loaded twice.
        assertEquals(25, ids.toSet().size)
        assertEquals(listOf("post-3", "post-2", "post-1"), ids.subList(0, 3))
    }

    @Test
    fun thePostsShownReachTheBackendsAnalyticsAsImpressions() {
        feedItems(launch())
        // This reads the events stored in the app's database that have not been sent yet; the
        // three impressions are one for each shown post.
        val local = AnalyticsLocalDataSource(app.component.database)
        waitFor(400) { local.getEventsToSend(Instant.EPOCH).count { it.type == "IMPRESSION" } == 3 }

        var sent: Any? = null
        // Either outcome sets sent, so the wait ends on success or error; the store assertions
        // below decide the result.
        app.component.analyticsUseCase.uploadEvents(object : UseCase.Callback<UploadEventsUseCase.Success, ErrorMessage> {
            override fun onSuccess(response: UploadEventsUseCase.Success) { sent = response }
            override fun onError(error: ErrorMessage) { sent = error }
        })
        waitFor(400) { sent != null }

        @Suppress("UNCHECKED_CAST")
        val events = store.analyticsBatches.getValue("org-northwind").flatMap { it["events"] as List<Map<String, Any?>> }
        // This compares a pair: the set of blockIds must be the three post ids, and blockType must
        // have exactly one distinct value, "POST"; single() throws if the types differ.
        assertEquals(setOf("post-1", "post-2", "post-3") to "POST",
            events.filter { it["type"] == "IMPRESSION" }.map { it["properties"] as Map<*, *> }.let { p -> p.map { it["blockId"] }.toSet() to p.map { it["blockType"] }.distinct().single() })
    }

    @Test
    fun tappingAnItemOpensItsPost() {
        val activity = launch()
        // Row 1 is post-2, the middle post in newest-first order.
        rows(feedItems(activity))[1].performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PostDetailsActivity::class.java.name, started.component?.className)
        // Bundle has no value equality, so the extras are compared by their string form.
        assertEquals(PostDetailsActivity.newIntent(app, "post-2").extras.toString(), started.extras.toString())
    }

    @Test
    fun anOrganisationsVideoLinkInAPostOpensTheVideoInTheApp() {
        // Dated 2030, this post becomes row 0; its link carries playlist pl-1 and video video-1 in
        // its path.
        store.posts["post-video"] = BackendStandIn.Post("post-video", "c-general", "u-grace",
            "Watch https://northwind.example/playlists/pl-1/videos/video-1 today.", "2030-01-01T10:00:00Z")
        val activity = launch()
        val text = rows(feedItems(activity))[0].findViewById<TextView>(R.id.feed_item_text)

        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).single().onClick(text)

        var started: Intent? = null
        // nextStartedActivity hands out each started intent only once, so the loop keeps the first
        // non-null one it sees.
        waitFor(400) { started = shadowOf(activity).nextStartedActivity; started != null }
        // The expected intent uses the playlist and video ids taken from the link's path.
        val video = VideoDetailsActivity.createIntent(app, VideoIdentifier.Playlist("pl-1", "video-1"))
        assertEquals(video.component, started!!.component)
        assertEquals(video.extras.toString(), started!!.extras.toString())
    }

    @Test
    fun aFailedFeedLoadShowsItsErrorAndRetryLoadsAgain() {
        store.streamFailures = 1
        val activity = launch()
        // The ?. and == true cover the time before the retry button exists.
        waitFor(400) { activity.findViewById<Button>(R.id.feed_retry)?.isShown == true }
        val retry = activity.findViewById<Button>(R.id.feed_retry)
        assertEquals("The feed is not available right now.", activity.findViewById<TextView>(R.id.feed_message).text.toString())

        retry.performClick()

        // feedItems waits until the retried load has produced rows.
        val items = feedItems(activity)
        assertEquals(3, rows(items).size)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.feed_message_group).visibility)
    }

    @Test
    fun theCommunitiesTabShowsTheCommunityList() {
        val activity = launch()
        feedItems(activity)

        // This selects the bottom navigation item whose id is 1.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 1

        waitFor(400) { activity.supportFragmentManager.fragments.any { it is CommunityListFragment && it.isVisible } }
        val page = activity.supportFragmentManager.fragments.filterIsInstance<CommunityListFragment>().single().requireView()
        // Ada follows none: the list of all of them.
        page.findViewById<TabLayout>(R.id.community_list_tabs).getTabAt(1)!!.select()
        val list = page.findViewById<RecyclerView>(R.id.community_list_items)
        waitFor(400) { rows(list).size == 2 }
        // The rows are sorted before comparing, so the order the list uses does not matter.
        assertEquals(listOf("Engineering", "General"), rows(list).map { it.text(android.R.id.text1) }.sorted())
    }

    private fun launch(): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createIntent(app)).also { controller = it }.setup().get()

    /**
     * single() fails when there is no FeedFragment or more than one.
     */
    private fun feedFragment(activity: HomeActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<FeedFragment>().single()

    /** The feed's list once it shows posts. */
    private fun feedItems(activity: HomeActivity): RecyclerView {
        waitFor(400) { activity.supportFragmentManager.fragments.any { it is FeedFragment && it.view != null } }
        val items = feedFragment(activity).requireView().findViewById<RecyclerView>(R.id.feed_items)
        waitFor(400) { rows(items).isNotEmpty() }
        return items
    }

    /** The list's rows, all laid out. */
    private fun rows(list: RecyclerView): List<View> {
        // With exact specs at 1080×4000, the RecyclerView lays out as many rows as fit, and those
        // are the children returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}
