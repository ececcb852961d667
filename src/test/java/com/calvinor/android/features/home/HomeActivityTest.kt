/*
 * Runs the home screen for a signed-in owner against the backend behind the HomeStandIn rule. It
 * covers the tabs, title and unread count, the search action, and shared text or images carried
 * through the community picker and the post editor. It also covers a share while signed out and a
 * retry after a failed load. Every screen is built through launch or start, which record its
 * controller in screens so that destroyScreens tears it down after the test. Screen state is read
 * from the activity's view model and awaited by polling the main looper, because loading finishes
 * asynchronously.
 */
package com.calvinor.android.features.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.post.ui.save.SavePostActivity
import com.calvinor.android.features.search.screen.SearchActivity
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.EmptyView
import com.google.android.material.bottomnavigation.BottomNavigationView
import homescreen.EndpointInterceptor
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.destroyAndIdle
import homescreen.waitFor
import backend.BackendStandIn
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home screen of a signed-in owner against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class HomeActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    // The screens built here, destroyed after each test so that none of their work runs into the next.
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun destroyScreens() = screens.forEach { it.destroyAndIdle() }

    @Test
    fun showsTheOrganisationsTabsAndUnreadCount() {
        val activity = launch(HomeActivity.createIntent(app))
        // Waiting for Content first means the tabs, title and counts below are read after the load
        // and not from the initial layout.
        val state = awaitState<ScreenState.Content>(activity)

        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertEquals(View.VISIBLE, tabs.visibility)
        assertEquals(listOf("Home", "Communities", "Notifications"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() })
        assertEquals("Home", state.selectedTab?.title)
        assertEquals(3, state.unreadCount)
        assertTrue(state.hasNotifications)
        assertEquals("Northwind Traders", activity.findViewById<CalviNorToolbar>(R.id.toolbar).title.toString())
    }

    @Test
    fun theSearchMenuOpensSearch() {
        val activity = launch(HomeActivity.createIntent(app))
        awaitState<ScreenState.Content>(activity)

        // The search item is performed through the toolbar's menu, so no view has to be laid out
        // or clicked; the started search screen is then read from the shadow.
        activity.findViewById<CalviNorToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_search, 0)

        assertEquals(SearchActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun sharedTextEndsAsANewPostInTheCommunityPicked() {
        // A subject extra is set too, yet only the text is expected in the editor and in the
        // published post.
        val share = HomeActivity.createIntent(app).setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, "Canteen").putExtra(Intent.EXTRA_TEXT, "Lunch at noon")
        val post = postShared(share) { assertEquals("Lunch at noon", it.findViewById<EditText>(R.id.content).text.toString()) }
        // "c-general" is the community that postShared follows and then picks in the list.
        assertEquals("Lunch at noon" to "c-general", post.text to post.communityId)
    }

    @Test
    fun aSharedImageWithItsLinkEndsAsTheNewPostsImageAndLink() {
        val bytes = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())
        // The bytes go into a cache file so the share can carry a file Uri for the editor to read;
        // they are compared byte for byte with the uploaded media below.
        val image = File(app.cacheDir, "shared.png").apply { writeBytes(bytes) }
        val share = HomeActivity.createIntent(app).setAction(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)).putExtra(Intent.EXTRA_TEXT, "https://example.com/menu")

        // The typed body does not replace the link, which comes from the text extra.
        val post = postShared(share) { it.findViewById<EditText>(R.id.content).setText("Today's menu") }

        assertEquals("https://example.com/menu", post.link)
        // post.images must hold exactly one key into the backend's media store, and the bytes
        // stored under it must equal those written above.
        assertArrayEquals(bytes, home.standIn.store.media.getValue(post.images.single()))
    }

    @Test
    fun aShareWhileSignedOutClosesTheHomeScreen() {
        // Triggering null removes the signed-in owner before the share is launched.
        app.component.ownerLocalDataSource.trigger(null)
        val share = HomeActivity.createIntent(app).setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "Lunch at noon")
        val activity = launch(share)
        // Idling lets the screen react to the missing owner: it must finish and start nothing, not
        // even the community picker.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /** Shares to the home screen, picks General in the community list and publishes the editor. */
    private fun postShared(share: Intent, inEditor: (SavePostActivity) -> Unit): BackendStandIn.Post {
        // Following exactly this one community gives the picker a single row, which the wait below
        // relies on.
        app.component.apiClient.followCommunity("c-general")
        // The post ids known before the share let the new post be found afterwards as the only id
        // outside this set.
        val before = home.standIn.store.posts.keys.toSet()
        val screen = launch(share)
        // Running the looper lets HomeActivity handle the share and start the community list.
        shadowOf(Looper.getMainLooper()).idle()

        // The community list asks where to post it.
        val list = start<CommunityListActivity>(shadowOf(screen).nextStartedActivity)
        val items = list.findViewById<RecyclerView>(R.id.community_list_items)
        // The list is measured and laid out again on each poll so its rows exist as child views to
        // count and click.
        waitFor { items.layoutAll().childCount == 1 }
        items.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The editor starts with what was shared, and publishes it there.
        val editor = start<SavePostActivity>(shadowOf(list).nextStartedActivity)
        // The scroll container becomes visible once the shared content has loaded; inEditor runs
        // only after that.
        waitFor { editor.findViewById<View>(R.id.scroll_container)?.visibility == View.VISIBLE }
        inEditor(editor)
        editor.findViewById<View>(R.id.publish_button).performClick()
        // The editor finishes after publishing, so by then the post is in the store.
        waitFor { editor.isFinishing }
        return home.standIn.store.posts.values.single { it.id !in before }
    }

    @Test
    fun aFailedLoadShowsTheEmptyViewAndRetryLoads() {
        // An owner of another organisation: the stand-in refuses the token for it.
        app.component.ownerLocalDataSource.trigger(home.owner("org-elsewhere"))
        val activity = launch(HomeActivity.createIntent(app))
        // The Failed state is awaited first, so the empty view is checked only after the load has
        // been refused.
        awaitState<ScreenState.Failed>(activity)
        val empty = activity.findViewById<EmptyView>(R.id.emptyView)
        assertEquals(View.VISIBLE, empty.visibility)

        // Switching to the org-northwind owner before the retry lets the repeated load succeed;
        // the retry control is found as the only Button inside the EmptyView.
        app.component.ownerLocalDataSource.trigger(home.owner("org-northwind"))
        (0 until empty.childCount).map { empty.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        awaitState<ScreenState.Content>(activity)
        // Once Content arrives the empty view must be hidden again.
        assertEquals(View.GONE, empty.visibility)
    }

    private inline fun <reified T : Activity> start(intent: Intent): T {
        // Asserting the target class first makes a wrongly routed intent fail here with a plain
        // class mismatch, before any screen is built.
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().also { screens += it }.get()
    }

    /**
     * measure(0, 0) passes unspecified size specs, and the fixed 1080 by 1920 layout gives the
     * list room to bind its rows.
     */
    private fun RecyclerView.layoutAll() = apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    private fun launch(intent: Intent): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java, intent).setup().also { screens += it }.get()

    /**
     * ViewModelProvider hands back the same instance for one activity, so repeated calls read the
     * same state.
     */
    private fun viewModel(activity: HomeActivity) = ViewModelProvider(activity)[EndpointInterceptor::class.java]

    /** Runs the main looper until the screen's state is of this kind. */
    private inline fun <reified T : ScreenState> awaitState(activity: HomeActivity): T {
        waitFor(400) { viewModel(activity).state.value is T }
        // The cast relies on the wait above having seen a value of type T.
        return viewModel(activity).state.value as T
    }
}
