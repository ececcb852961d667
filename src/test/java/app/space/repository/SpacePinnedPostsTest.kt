/*
 * Opens SpaceDetailsActivity for c-general against the HomeStandIn backend to test the pinned
 * posts. The showPinned helper waits for the Posts tab, clicks it, and waits until the text after
 * "Pinned" is the expected post. The first opening in each test stores the pinned posts on the
 * device. The second opening then meets either a failing backend or a changed pinned list.
 */
package app.space.repository

import androidx.test.core.app.ApplicationProvider
import app.content.Space
import app.content.SpaceIdentifier
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.space.spaceStore
import homescreen.HomeStandIn
import org.junit.Rule
import homescreen.HomeTestApplication
import homescreen.clickText
import homescreen.destroyAndIdle
import homescreen.texts
import homescreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The posts pinned to a space go through SpaceRepositoryImpl: the space screen keeps them on the
 * device, shows them from there when the backend can't give them, and a new list replaces them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class SpacePinnedPostsTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun pinnedPostsKeptOnTheDeviceShowWhenTheBackendCannotGiveThem() {
        // Destroying the first screen before reopening means the second screen can reach the posts
        // only through a new load.
        showPinned(open()).destroyAndIdle()

        // The next pinned-posts request fails once.
        home.standIn.store.pinnedFailures = 1
        val again = showPinned(open())
        // The counter is back at 0, so the request was made and failed, yet showPinned still found
        // the post, which could only come from the device.
        assertEquals(0, home.standIn.store.pinnedFailures)
        again.destroyAndIdle()
    }

    @Test
    fun pinnedPostsFetchedAgainReplaceThoseKept() {
        showPinned(open()).destroyAndIdle()

        home.standIn.store.pinnedPosts["c-general"] = listOf("post-1")
        val again = open()
        clickText(again.get(), "Posts", unmerged = true)
        val store = spaceStore(again.get())
        // This reads the screen's store state instead of the screen text, so the test passes only
        // once the fetched list has replaced the kept one.
        waitFor { store.state.pinnedBlockList.map { it.id } == listOf("post-1") }
        again.destroyAndIdle()
    }

    /** Opens the Posts tab, where the pinned post shows under "Pinned". */
    private fun showPinned(screen: ActivityController<SpaceDetailsActivity>): ActivityController<SpaceDetailsActivity> {
        val activity = screen.get()
        waitFor { "Posts" in texts(activity, unmerged = true) }
        clickText(activity, "Posts", unmerged = true)
        waitFor {
            val shown = texts(activity, unmerged = true)
            // If "Pinned" is absent, indexOf gives -1, and the check then compares the first text
            // shown.
            shown.getOrNull(shown.indexOf("Pinned") + 1) == "The canteen opens at noon on Friday."
        }
        return screen
    }

    /**
     * setup() takes the activity through create, start and resume, so its screen can be read at
     * once.
     */
    private fun open(): ActivityController<SpaceDetailsActivity> = Robolectric.buildActivity(
        SpaceDetailsActivity::class.java, SpaceDetailsActivity.createIntent(app, SpaceIdentifier.Id(Space("c-general"))),
    ).setup()
}
