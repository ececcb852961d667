package com.calvinor.android.features.community.ui.list

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.calvinor.android.R
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.post.ui.save.SavePostActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.http.model.request.CommunityRequestAccessRequest
import com.google.android.material.tabs.TabLayout
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.destroyAndIdle
import homescreen.idle
import homescreen.openTab
import homescreen.waitFor
import model.CommunityListMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A signed-in person opens the community list from the backend stand-in: browsing shows the
 * communities they follow, then all of them, searched by title, and opens the one picked; writing
 * opens the post editor for the one picked; sharing shares the post to the one picked and hands it
 * back. A closed community says whether one may ask to join it or has asked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class CommunityListActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Before
    fun setUp() {
        app.component.apiClient.followCommunity("c-general")
    }

    @Test
    fun browsingShowsFollowedThenAllSearchedAndOpensTheSpacePicked() {
        val activity = Robolectric.buildActivity(
            CommunityListActivity::class.java,
            CommunityListActivity.createIntent(app, CommunityListMode.Browse),
        ).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.community_list_items)
        waitFor { titles(list) == listOf("General") }
        assertEquals("Following", row(list, 0).findViewById<TextView>(android.R.id.text2).text.toString())

        val tabs = activity.findViewById<TabLayout>(R.id.community_list_tabs)
        assertEquals(listOf("Communities you follow", "All communities of your organisation"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        waitFor { titles(list) == listOf("Engineering", "General") }

        activity.findViewById<EditText>(R.id.community_list_query).setText("eng")
        waitFor { titles(list) == listOf("Engineering") }

        row(list, 0).performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SpaceDetailsActivity::class.java.name, started.component?.className)
        assertEquals("c-engineering", started.getStringExtra("com.hm.thecircle.extra.SPACE_ID"))

        // Back clears the search, then closes the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { titles(list) == listOf("Engineering", "General") }
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun scrollingToTheListsEndListsTheCommunitiesPastItsFirstPage() {
        val teams = (1..60).map { "Team %02d".format(it) }
        teams.forEach { home.standIn.store.communities["c-$it"] = BackendStandIn.Community("c-$it", "org-northwind", it) }
        val activity = Robolectric.buildActivity(
            CommunityListActivity::class.java,
            CommunityListActivity.createIntent(app, CommunityListMode.Browse),
        ).setup().get()
        activity.findViewById<TabLayout>(R.id.community_list_tabs).getTabAt(1)!!.select()
        val list = activity.findViewById<RecyclerView>(R.id.community_list_items)
        waitFor { list.adapter!!.itemCount == 50 }

        list.scrollToPosition(49)
        layout(list, 1920)
        waitFor { list.adapter!!.itemCount == 62 }
        list.scrollToPosition(0)
        layout(list, 62 * 300)
        assertEquals(listOf("Engineering", "General") + teams, (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(android.R.id.text1).text.toString() })
    }

    @Test
    fun theHomeScreensCommunitiesTabOpensTheSpacePicked() {
        // Home and Communities, the last tab.
        home.standIn.store.navigations.computeIfPresent("org-northwind") { _, tabs -> tabs.take(2) }
        val controller = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createIntent(app)).setup()
        val activity = controller.get()
        openTab(activity, 1)
        waitFor(400) { activity.findViewById<RecyclerView>(R.id.community_list_items)?.let(::titles) == listOf("General") }

        row(activity.findViewById(R.id.community_list_items), 0).performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SpaceDetailsActivity::class.java.name, started.component?.className)
        assertEquals("c-general", started.getStringExtra("com.hm.thecircle.extra.SPACE_ID"))
        controller.destroyAndIdle()
    }

    @Test
    fun writingOpensThePostEditorForTheCommunityPicked() {
        val activity = Robolectric.buildActivity(
            CommunityListActivity::class.java,
            CommunityListActivity.createIntent(app, CommunityListMode.Writable(emptyList())),
        ).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.community_list_items)
        waitFor { titles(list) == listOf("General") }

        row(list, 0).performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SavePostActivity::class.java.name, started.component?.className)
        assertEquals("c-general", started.getStringExtra("com.hm.thecircle.extra.COMMUNITY_ID"))
        assertTrue(started.getBooleanExtra("com.hm.thecircle.extra.FROM_COMMUNITY_LIST", false))
    }

    @Test
    fun sharingSharesThePostToTheCommunityPickedAndHandsItBack() {
        val activity = Robolectric.buildActivity(
            CommunityListActivity::class.java,
            CommunityListActivity.createIntent(app, CommunityListMode.Shareable(listOf("post-2"))),
        ).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.community_list_items)
        waitFor { titles(list) == listOf("General") }

        row(list, 0).performClick()
        waitFor { activity.isFinishing }
        assertEquals(setOf("c-general"), home.standIn.store.sharedPosts["post-2"])
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf("c-general"), shadowOf(activity).resultIntent.getStringArrayListExtra("com.hm.thecircle.extra.selectedCommunitiesIds"))
    }

    @Test
    fun closedCommunityShowsWhereTheRequestToJoinItStands() {
        home.standIn.store.communities.getValue("c-engineering").privacy = "PRIVATE"
        val activity = Robolectric.buildActivity(
            CommunityListActivity::class.java,
            CommunityListActivity.createIntent(app, CommunityListMode.Browse),
        ).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.community_list_items)
        val tabs = activity.findViewById<TabLayout>(R.id.community_list_tabs)
        tabs.getTabAt(1)!!.select()
        waitFor { titles(list) == listOf("Engineering", "General") && joinState(list, 0) == "Closed: ask to join" }
        assertEquals("Following", joinState(list, 1))

        app.component.apiClient.requestCommunityAccess(CommunityRequestAccessRequest("c-engineering"))
        tabs.getTabAt(0)!!.select()
        tabs.getTabAt(1)!!.select()
        waitFor { titles(list) == listOf("Engineering", "General") && joinState(list, 0) == "Request to join pending" }
    }

    private fun layout(list: RecyclerView, height: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
    }

    private fun joinState(list: RecyclerView, position: Int): String =
        row(list, position).findViewById<TextView>(android.R.id.text2).text.toString()

    private fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.getChildAt(position)
    }

    private fun titles(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(android.R.id.text1).text.toString() }
    }
}
