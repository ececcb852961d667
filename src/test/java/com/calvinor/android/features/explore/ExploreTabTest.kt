/*
 * Opens the home screen on its explore tab and checks the URL its web view loads, then opens the
 * feed screen alone and checks its title and post count. Both tests take their data from the
 * HomeStandIn rule and use waitFor to poll the main looper until the asynchronous state arrives.
 * Each screen is destroyed in a finally block, so a failed assertion still leaves no work running.
 */
package com.calvinor.android.features.explore

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import com.calvinor.android.features.community.ui.feed.FeedActivity
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.widget.CalviNorToolbar
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.destroyAndIdle
import homescreen.openTab
import homescreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The explore tab of the home screen shows the organisation's explore page; the feed also has a screen of its own. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class, qualifiers = "en-rUS")
class ExploreTabTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun theExploreTabShowsTheExplorePageInTheReadersLanguage() {
        // Adding this navigation entry is what gives the home screen an explore tab to open.
        home.addNavigation("nav-explore", "Explore", "/explore")
        val controller = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createIntent(app)).setup()
        try {
            val activity = controller.get()
            // Index 3 selects the fourth tab, which the test expects to be the explore entry added
            // above.
            openTab(activity, 3)
            waitFor { activity.supportFragmentManager.fragments.any { it is ExploreFragment && it.isResumed } }

            // Exactly one ExploreFragment must exist; single() fails if the tab was added twice or
            // not at all.
            val explore = activity.supportFragmentManager.fragments.filterIsInstance<ExploreFragment>().single()
            assertEquals("http://localhost:${home.standIn.port}/explore/en", shadowOf(explore.requireView() as WebView).lastLoadedUrl)
        } finally {
            controller.destroyAndIdle()
        }
    }

    @Test
    fun theFeedScreenIsNamedAsTheNavigationNamesTheFeedAndListsThePosts() {
        val controller = Robolectric.buildActivity(FeedActivity::class.java, FeedActivity.createIntent(app)).setup()
        try {
            val activity = controller.get()
            val toolbar = activity.findViewById<CalviNorToolbar>(R.id.toolbar)
            // The title is set only after the navigation loads, so the test polls for it; "Home"
            // is the name the navigation gives the feed.
            waitFor { toolbar.title == "Home" }
            // A missing list or adapter counts as zero items, so the poll keeps going until the
            // three posts are bound.
            waitFor { (activity.findViewById<RecyclerView?>(R.id.feed_items)?.adapter?.itemCount ?: 0) == 3 }
        } finally {
            controller.destroyAndIdle()
        }
    }
}
