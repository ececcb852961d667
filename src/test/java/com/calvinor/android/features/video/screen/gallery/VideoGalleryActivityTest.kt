/*
 * Drives the video gallery screen and the home screen's video tab under Robolectric against the
 * HomeStandIn rule's backend, checking the row order, the first video's thumbnail, the toolbar
 * title, paging and the intent a row starts. Each test launches its activity with ActivityScenario
 * and polls with waitFor until rows appear, because loading is asynchronous. The shown titles are
 * then read through rows and titles, which collect visible link_title TextViews. The paging test
 * writes extra videos into home.standIn.store before launching, so the data has to be in place
 * before the activity starts.
 */
package com.calvinor.android.features.video.screen.gallery

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import com.calvinor.android.features.video.data.model.DbPlayVideoThumbnail
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.calvinor.android.widget.CalviNorToolbar
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.allViews
import homescreen.idle
import homescreen.openTab
import homescreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import videodata.VideoIdentifier
import videoviewmodel.VideoGalleryViewModel

/**
 * A signed-in person opens the organisation's video gallery of the backend stand-in: its videos,
 * newest first, a page at a time, and a video's page; up closes it. The home screen's video tab
 * shows the same gallery.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class VideoGalleryActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun galleryListsTheVideosNewestFirstAndOneOpensItsPage() {
        // Registers a navigation entry for the videos path, which the toolbar title check below
        // expects to surface as "Our videos".
        home.addNavigation("nav-videos", "Our videos", "/videos")
        ActivityScenario.launch<VideoGalleryActivity>(VideoGalleryActivity.createIntent(app)).use { scenario ->
            scenario.onActivity { activity ->
                waitFor { titles(activity).size == 2 }
                assertEquals(listOf("Forklift basics", "Safety training"), titles(activity))
                // The thumbnail is not visible text, so it is read from the gallery's view model;
                // the !! on state.value relies on the waitFor above having seen two rows.
                val forklift = ViewModelProvider(activity)[VideoGalleryViewModel::class.java].state.value!!.videos.first()
                // The expected URL is built from the server's port, so it matches whatever port
                // that server is given in this run, together with the 320 by 180 size.
                assertEquals(DbPlayVideoThumbnail("http://localhost:${home.standIn.port}/v1/videos/video-2/thumbnail.jpg", 320, 180), forklift.thumbnail)
                // The title of the configuration's video module.
                waitFor { activity.findViewById<CalviNorToolbar>(R.id.toolbar).title?.toString() == "Our videos" }

                // The click goes to the title's parent view, which the test treats as the tappable
                // row.
                rows(activity).first { it.text.toString() == "Safety training" }.let { (it.parent as View).performClick() }
                // nextStartedActivity takes the intent Robolectric recorded for startActivity; the
                // details screen is not actually shown.
                val started = shadowOf(activity).nextStartedActivity
                assertEquals(VideoDetailsActivity::class.java.name, started.component?.className)
                // The suppression covers the deprecated one-argument getParcelableExtra; the extra
                // must hold video-1, the id of "Safety training".
                @Suppress("DEPRECATION")
                assertEquals(VideoIdentifier.Id("video-1"), started.getParcelableExtra<VideoIdentifier>("com.hm.thecircle.extra.videoIdentifier"))

                // Up closes the gallery.
                allViews(activity.findViewById(R.id.toolbar)).filterIsInstance<android.widget.ImageButton>().first().performClick()
                // Runs pending main-looper work so the finish triggered by the up button is
                // processed before isFinishing is read.
                idle()
                assertTrue(activity.isFinishing)
            }
        }
    }

    @Test
    fun theNextPageLoadsAtTheListsEnd() {
        // Adds video-3 to video-25, each copying video-1's organization id, so the gallery holds
        // 25 videos in all.
        val store = home.standIn.store
        (3..25).forEach { n ->
            val first = store.videos.getValue("video-1")
            // The date is built with %02d, so n = 3 gives "2023-01-03T00:00:00Z" and n = 25 gives
            // "2023-01-25T00:00:00Z".
            store.videos["video-$n"] = backend.BackendStandIn.Video(
                "video-$n", first.organizationId, "video-$n", "Video $n", "", "u-ada", 640, 360, 10,
                "2023-01-%02dT00:00:00Z".format(n),
            )
        }
        ActivityScenario.launch<VideoGalleryActivity>(VideoGalleryActivity.createIntent(app)).use { scenario ->
            scenario.onActivity { activity ->
                val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.video_list)
                // Waits until at least 20 items are loaded, which the test treats as the first
                // page.
                waitFor { (list.adapter?.itemCount ?: 0) >= 20 }
                // Scrolling to the last loaded item is what asks the gallery for the next page.
                list.scrollToPosition(list.adapter!!.itemCount - 1)
                // 25 is the 2 videos the store already had plus the 23 added above.
                waitFor { list.adapter?.itemCount == 25 }
                list.scrollToPosition(24)
                // titles only sees shown rows, so the scroll above is needed for "Video 3",
                // expected at the end of the list, to be bound and found.
                waitFor { "Video 3" in titles(activity) }
            }
        }
    }

    @Test
    fun theHomeVideoTabListsTheVideosAndOneOpensItsPage() {
        // Same navigation entry as the gallery test, so the home tab gets its video module.
        home.addNavigation("nav-videos", "Our videos", "/videos")
        ActivityScenario.launch<HomeActivity>(HomeActivity.createIntent(app)).use { scenario ->
            scenario.onActivity { activity ->
                openTab(activity, 3)
                // A lambda, so each call walks the current view tree; it searches the whole decor
                // view because the tab's list is not reached through a gallery activity.
                val rows = { allViews(activity.window.decorView).filterIsInstance<TextView>().filter { it.id == R.id.link_title && it.isShown } }
                // The order matches the gallery's, so the first row is "Forklift basics"
                // (video-2).
                waitFor { rows().map { it.text.toString() } == listOf("Forklift basics", "Safety training") }

                (rows().first().parent as View).performClick()
                // Reads the intent the home activity started, as in the gallery test.
                val started = shadowOf(activity).nextStartedActivity
                assertEquals(VideoDetailsActivity::class.java.name, started.component?.className)
                @Suppress("DEPRECATION")
                assertEquals(VideoIdentifier.Id("video-2"), started.getParcelableExtra<VideoIdentifier>("com.hm.thecircle.extra.videoIdentifier"))
            }
        }
    }

    /**
     * isShown excludes rows that are hidden or whose ancestors are, so recycled or off-screen
     * views are not counted.
     */
    private fun rows(activity: VideoGalleryActivity): List<TextView> =
        allViews(activity.findViewById(R.id.video_list)).filterIsInstance<TextView>().filter { it.id == R.id.link_title && it.isShown }

    /**
     * Texts of the shown rows, top to bottom in view-tree order.
     */
    private fun titles(activity: VideoGalleryActivity): List<String> = rows(activity).map { it.text.toString() }
}
