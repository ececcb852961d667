package com.calvinor.android.features.space

import android.content.Intent
import androidx.core.content.IntentCompat
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import app.blockfeed.BlockFeedInput
import app.content.Avatar
import app.content.ClientConfig
import app.content.Space
import app.content.SpaceIdentifier
import app.feed.FeedType
import app.feed.FollowState
import app.space.SpaceStore
import app.content.ContentItem
import app.space.action.SpaceAction
import app.space.state.ContentState
import localization.LocalizedString
import org.junit.Rule
import space.details.SpaceDetailsViewModel
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import community.eventbus.CommunityEvent
import eventbus.EventBus
import features.Feature
import homescreen.HomeStandIn
import homescreen.destroyAndIdle
import org.junit.After
import org.robolectric.android.controller.ActivityController
import homescreen.clickText
import homescreen.idle
import backend.BackendStandIn
import homescreen.HomeTestApplication
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import redux.LoadState
import space.ShowMessage
import app.space.state.Actions
import component.ComponentFactoryKt
import app.space.state.WorkspaceChanged

/**
 * A signed-in person opens a space of the backend stand-in: its name, its tabs and their posts
 * show, a post opens the post page, the posts pinned to it show above its post list, its documents
 * tab opens folders and documents and loads them again when the space is updated, and they
 * follow and unfollow it (which the other screens are told), ask to join a closed one, and open it on the web; a space
 * removed since shows why.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class SpaceDetailsActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)
    /**
     * Each controller that open builds is added here, so closeScreens can destroy it even when the
     * test fails before reaching its end.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Runs after every test, so no screen or its work carries over into the next test.
     */
    @After
    fun closeScreens() = screens.forEach { it.destroyAndIdle() }

    @Test
    fun spaceOpenedByIdShowsItsNameTabsAndPosts() {
        // Opening by id loads the space with that id; the slug form in the next test reaches a
        // space through two slugs instead.
        val activity = open(SpaceIdentifier.Id(Space("c-general")))
        waitFor { "Welcome to Northwind's intranet!" in texts(activity) }

        val home = texts(activity)
        assertTrue(home.containsAll(listOf("General", "Home", "Posts", "Follow", "Ada Lovelace")))
        // The home page's blocks: its micro-app, then its posts.
        assertTrue("app-timesheets" in home)
        assertTrue("The canteen opens at noon on Friday." in home)
        // That post belongs to the engineering space, so its absence shows that the list is
        // limited to this space.
        assertFalse("Release notes for version 2 are out." in home)

        click(activity, "Posts")
        // The welcome post still shows but the micro-app block is gone, which tells the Posts tab
        // apart from the home page.
        waitFor { "app-timesheets" !in texts(activity) && "Welcome to Northwind's intranet!" in texts(activity) }
        assertTrue("The canteen opens at noon on Friday." in texts(activity))
    }

    @Test
    fun spaceOpenedBySlugsShowsThatSpace() {
        val activity = open(SpaceIdentifier.Slug(ClientConfig("engineering"), Avatar("northwind")))
        waitFor { "Release notes for version 2 are out." in texts(activity) }
        assertTrue("Engineering" in texts(activity))
    }

    @Test
    fun spaceIsFollowedAndUnfollowed() {
        val activity = open(SpaceIdentifier.Id(Space("c-engineering")))
        waitFor { "Follow" in texts(activity) }

        val told = mutableListOf<Any>()
        // The Unconfined dispatcher starts collecting at once on this thread, so collection is
        // already running when the click happens. Every event seen is kept in told.
        val listening = CoroutineScope(Dispatchers.Unconfined).launch { EventBus.events().collect { told += it } }
        click(activity, "Follow")
        waitFor { "Following" in texts(activity) }
        // follows is keyed by user id, and orEmpty treats a user with no entry as following
        // nothing rather than failing on null.
        assertTrue("c-engineering" in home.standIn.store.follows["u-ada"].orEmpty())
        // The other screens are told.
        waitFor { CommunityEvent.SpaceIdEvent("c-engineering", FollowState.FOLLOWED) in told }
        // The scope is tied to no lifecycle, so the collection is cancelled here by hand.
        listening.cancel()

        // Clicking "Following" opens a choice that holds "Unfollow" rather than unfollowing at
        // once.
        click(activity, "Following")
        waitFor { "Unfollow" in texts(activity) }
        click(activity, "Unfollow")
        // Because texts() returns whole strings, "Follow" only matches the button itself. The
        // "Unfollow" check shows that the choice has closed.
        waitFor { "Follow" in texts(activity) && "Unfollow" !in texts(activity) }
        assertFalse("c-engineering" in home.standIn.store.follows["u-ada"].orEmpty())
    }

    @Test
    fun postOfTheSpaceOpensThePostPage() {
        val activity = open(SpaceIdentifier.Id(Space("c-general")))
        waitFor { "Welcome to Northwind's intranet!" in texts(activity) }

        click(activity, "Welcome to Northwind's intranet!")
        // Takes the intent that the click started; it is null if nothing was started, and the next
        // line then fails.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PostDetailsActivity::class.java.name, started.component?.className)
        // The post id and the id of the space it was opened from both travel as string extras.
        assertEquals("post-1", started.getStringExtra("com.hm.thecircle.extra.POST_ID"))
        assertEquals("c-general", started.getStringExtra("com.hm.thecircle.extra.OPEN_FROM_COMMUNITY_ID"))
    }

    @Test
    fun postsPinnedToTheSpaceShowAboveItsPostList() {
        val activity = open(SpaceIdentifier.Id(Space("c-general")))
        waitFor { "Welcome to Northwind's intranet!" in texts(activity) }
        assertFalse("Pinned" in texts(activity))

        click(activity, "Posts")
        // The pinned post, then the list with both posts (texts() lays the screen out before reading it,
        // as pinned posts that come after the list read last until placed).
        waitFor {
            val shown = texts(activity)
            // indexOf gives -1 while no "Pinned" label shows, and the pinned >= 0 check keeps the
            // wait going in that case.
            val pinned = shown.indexOf("Pinned")
            // For example, [..., "Pinned", canteen, welcome, canteen] passes: the item after the
            // label is the pinned post, and the rest holds both posts. A non-null getOrNull(pinned
            // + 1) ensures that pinned + 2 is at most the size, so subList cannot throw.
            pinned >= 0 && shown.getOrNull(pinned + 1) == "The canteen opens at noon on Friday." &&
                shown.subList(pinned + 2, shown.size).containsAll(
                    listOf("Welcome to Northwind's intranet!", "The canteen opens at noon on Friday."),
                )
        }

        click(activity, "The canteen opens at noon on Friday.")
        // Clicking the pinned copy opens post-2, so the pinned row leads to its own post.
        assertEquals("post-2", shadowOf(activity).nextStartedActivity.getStringExtra("com.hm.thecircle.extra.POST_ID"))
    }

    @Test
    fun postListFeedsTheBlockFeedAndItsLoadIsTracked() {
        val activity = open(SpaceIdentifier.Id(Space("c-general")))
        waitFor { "Welcome to Northwind's intranet!" in texts(activity) }
        click(activity, "Posts")
        // Taken after the Posts click. The store outlives this call because the view model keeps
        // it.
        val store = spaceStore(activity)
        // The safe cast yields null while the replay cache is empty or its last input is not
        // Items, so the wait keeps polling until a list of two items arrives.
        waitFor { (store.blockFeedInput.replayCache.lastOrNull() as? BlockFeedInput.Items)?.items?.size == 2 }

        val input = store.blockFeedInput.replayCache.last() as BlockFeedInput.Items
        assertEquals("POST_LIST", input.name)
        assertTrue(input.isShowing)
        // The feed's page of the post list came through the first commit's feed loader.
        waitFor { store.state.blockListStates[FeedType.PostList]?.range?.size == 2 }
        // The test expects the status to still read Loading even once the range has two entries.
        assertEquals(LoadState.Loading, store.state.blockListStates[FeedType.PostList]?.rangeStatus)
    }

    @Test
    fun documentsTabOpensAFolderAndADocumentAndGoesBackUp() {
        val activity = open(SpaceIdentifier.Id(Space("c-general")))
        waitFor { "Documents" in texts(activity) }

        click(activity, "Documents")
        waitFor { "Staff handbook.pdf" in texts(activity) }
        assertTrue("Policies/" in texts(activity))
        // The tab swaps out the post content rather than adding documents below it.
        assertFalse("Welcome to Northwind's intranet!" in texts(activity))

        // A folder opens in place; back goes up to the library's top.
        click(activity, "Policies/")
        waitFor { "Expenses policy.pdf" in texts(activity) }
        assertFalse("Staff handbook.pdf" in texts(activity))
        // Back first leaves the folder; isFinishing staying false shows that the press was used to
        // go up and did not close the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { "Staff handbook.pdf" in texts(activity) }
        assertFalse(activity.isFinishing)

        // A document opens at its address.
        click(activity, "Staff handbook.pdf")
        val chooser = shadowOf(activity).nextStartedActivity
        // The started intent carries the VIEW intent under EXTRA_INTENT, as a chooser does. The !!
        // fails the test if there is none.
        val view = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("http://localhost:${home.standIn.port}/v1/documents/doc-handbook", view.dataString)
    }

    @Test
    fun documentsTabLoadsItsDocumentsAgainWhenTheSpaceIsUpdated() {
        val activity = open(SpaceIdentifier.Id(Space("c-general")))
        waitFor { "Documents" in texts(activity) }
        click(activity, "Documents")
        waitFor { "Staff handbook.pdf" in texts(activity) }

        home.standIn.store.spaceDocuments += BackendStandIn.SpaceDocument("doc-menu", "c-general", null, "Canteen menu.pdf", "application/pdf")
        EventBus().post(CommunityEvent.Updated("c-general"))
        waitFor { "Canteen menu.pdf" in texts(activity) }
    }

    @Test
    fun spaceWebLinkOpensInTheBrowser() {
        // The flag is global, so finally turns it off again even when an assertion fails, and
        // later tests see it off.
        Feature.PIXEL_PERFECT.enabled = true
        try {
            val activity = open(SpaceIdentifier.Id(Space("c-general")))
            // This test only waits for the web link with the flag turned on.
            waitFor { "Open on the web" in texts(activity) }

            click(activity, "Open on the web")
            val chooser = shadowOf(activity).nextStartedActivity
            val view = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals("http://localhost:${home.standIn.port}/space/c-general", view.dataString)
        } finally {
            Feature.PIXEL_PERFECT.enabled = false
        }
    }

    @Test
    fun spaceRemovedSinceItsLoadShowsWhyInItsPlace() {
        // The space is marked removed before the screen opens, so the first load already finds it
        // gone.
        home.standIn.store.removedSpaces += "c-engineering"
        val activity = open(SpaceIdentifier.Id(Space("c-engineering")))
        waitFor { "This space has been removed." in texts(activity) }
        // With the space removed, its follow button is not offered.
        assertFalse("Follow" in texts(activity))
    }

    @Test
    fun askingToJoinAClosedSpaceIsPendingThenJoinedOnceAccepted() {
        // Marking the community PRIVATE makes the screen offer "Ask to join" in place of "Follow".
        home.standIn.store.communities.getValue("c-engineering").privacy = "PRIVATE"
        val activity = open(SpaceIdentifier.Id(Space("c-engineering")))
        waitFor { "Ask to join" in texts(activity) }
        assertFalse("Follow" in texts(activity))

        click(activity, "Ask to join")
        waitFor { "Request pending" in texts(activity) }
        // The request is stored per space and then per user id, as "PENDING".
        assertEquals("PENDING", home.standIn.store.accessRequests["c-engineering"]?.get("u-ada"))

        home.standIn.store.acceptAccessRequest("c-engineering", "u-ada")
        // A second screen is opened after acceptance, so the space loads again and the accepted
        // request shows as following.
        val again = open(SpaceIdentifier.Id(Space("c-engineering")))
        waitFor { "Following" in texts(again) }
        assertFalse("Request pending" in texts(again))
    }

    @Test
    fun refusedRequestToJoinShowsWhyAndMayBeMadeAgain() {
        home.standIn.store.communities.getValue("c-engineering").privacy = "PRIVATE"
        val activity = open(SpaceIdentifier.Id(Space("c-engineering")))
        waitFor { "Ask to join" in texts(activity) }
        val engineering = home.standIn.store.communities.remove("c-engineering")!!

        click(activity, "Ask to join")
        waitFor { "Not found." in texts(activity) }
        // A failed request does not leave the pending state behind.
        assertFalse("Request pending" in texts(activity))

        home.standIn.store.communities[engineering.id] = engineering
        click(activity, "Ask to join")
        waitFor { "Request pending" in texts(activity) }
    }

    @Test
    fun theSpaceStoreKeepsItsMessageAndTheWorkspaceSyncedWith() {
        val activity = open(SpaceIdentifier.Id(Space("c-general")))
        waitFor { "Welcome to Northwind's intranet!" in texts(activity) }
        val store = spaceStore(activity)

        store.dispatch(ShowMessage.FailedAction("The space could not be saved."))
        // A FailedAction's message becomes a Text message state, and Hide sets it back to Hidden.
        waitFor { store.state.messageState == ComponentFactoryKt.Text("The space could not be saved.") }
        store.dispatch(ShowMessage.Hide)
        waitFor { store.state.messageState == ComponentFactoryKt.Hidden }

        // Selecting another workspace keeps the one synced with; selecting that one lets it go.
        store.dispatch(WorkspaceChanged("org-northwind"))
        store.dispatch(Actions.Select("org-other"))
        waitFor { store.state.latestSyncTimestamp == "org-northwind" }
        store.dispatch(Actions.Select("org-northwind"))
        waitFor { store.state.latestSyncTimestamp == null }
    }

    @Test
    fun aChosenTabIsKeptAndTheLoadedSpaceItemsGiveTheTabsTheirTexts() {
        val activity = open(SpaceIdentifier.Id(Space("c-general")))
        waitFor { "Welcome to Northwind's intranet!" in texts(activity) }
        val store = spaceStore(activity)

        click(activity, "Posts")
        // After the Posts click, both scheduledDate and eventTarget hold "PostList", the chosen
        // tab's feed type name.
        waitFor { store.state.scheduledDate == "PostList" }
        assertEquals("PostList", store.state.eventTarget)

        // A space whose items give it tabs: its poll gives a text, its video only when all items show.
        val space = store.state.space!!
        val items = listOf(
            ContentItem.Poll("item-1", LocalizedString(mapOf("en" to "Lunch vote"))),
            ContentItem.Video("item-2", LocalizedString(mapOf("en" to "Site tour"))),
        )
        // The space is loaded again with tabs enabled and two items. feedType then holds ["Lunch
        // vote"] alone: the poll gives a text, and the video does not, as not all items show.
        store.dispatch(
            SpaceAction.Loaded(
                space.copy(settings = space.permissions.copy(isTabsEnabled = true), contentItems = items),
                "org-northwind",
            ),
        )
        waitFor { store.state.feedType == listOf("Lunch vote") }
        // Loading the space again leaves the chosen tab as it was.
        assertEquals("PostList", store.state.scheduledDate)
    }

    @Test
    fun theStatusStepsOfALoadedSpaceSetItsContentState() {
        val activity = open(SpaceIdentifier.Id(Space("c-general")))
        waitFor { "Welcome to Northwind's intranet!" in texts(activity) }
        val store = spaceStore(activity)

        store.dispatch(Actions.Open)
        // Open sets formatToolbarOpacity to ContentState.Empty.
        waitFor { store.state.formatToolbarOpacity == ContentState.Empty }
        // Closing is for a community; this is a space, so its state stays.
        store.dispatch(Actions.Close)
        // WorkspaceChanged is awaited so that Close has been handled before the state is checked.
        store.dispatch(WorkspaceChanged("org-northwind"))
        waitFor { store.state.latestSyncTimestamp == "org-northwind" }
        assertEquals(ContentState.Empty, store.state.formatToolbarOpacity)
        store.dispatch(Actions.Refresh)
        // Refresh moves the content state from Empty to Ready.
        waitFor { store.state.formatToolbarOpacity == ContentState.Ready }
    }

    @Test
    fun aSpaceRemovedElsewhereIsCheckedAgainAndShowsWhy() {
        val activity = open(SpaceIdentifier.Id(Space("c-engineering")))
        waitFor { "Follow" in texts(activity) }

        home.standIn.store.removedSpaces += "c-engineering"
        EventBus().post(CommunityEvent.Removed("c-engineering"))
        waitFor { "This space has been removed." in texts(activity) }
    }

    @Test
    fun anotherSpaceOpenedOnTheOpenScreenShowsInIt() {
        val activity = open(SpaceIdentifier.Id(Space("c-general")))
        waitFor { "Welcome to Northwind's intranet!" in texts(activity) }

        // newIntent hands the intent to the activity that is already open, so the same instance
        // must show the engineering space.
        screens.last().newIntent(SpaceDetailsActivity.createIntent(app, SpaceIdentifier.Id(Space("c-engineering"))))
        waitFor { "Release notes for version 2 are out." in texts(activity) }
        assertTrue("Engineering" in texts(activity))
        assertFalse(activity.isFinishing)
    }

    /**
     * setup runs the activity through create, start and resume. The controller is recorded first,
     * so it is destroyed even if setup throws.
     */
    private fun open(identifier: SpaceIdentifier): SpaceDetailsActivity =
        Robolectric.buildActivity(SpaceDetailsActivity::class.java, SpaceDetailsActivity.createIntent(app, identifier))
            .also { screens += it }.setup().get()

    /**
     * Clicks the text, then idles for 20 ms so the click's work can run before the next check.
     */
    private fun click(activity: SpaceDetailsActivity, text: String) {
        clickText(activity, text, unmerged = true)
        idle(Duration.ofMillis(20))
    }

    /**
     * Every check in this file reads texts with the same unmerged option that click uses, so
     * finding a text and clicking it match the same nodes.
     */
    private fun texts(activity: SpaceDetailsActivity) = homescreen.texts(activity, unmerged = true)

    /**
     * Polls the condition in steps of 20 ms.
     */
    private fun waitFor(condition: () -> Boolean) = homescreen.waitFor(step = Duration.ofMillis(20), condition = condition)
}

/** The space store that the screen's view model keeps. */
internal fun spaceStore(activity: SpaceDetailsActivity): SpaceStore {
    // ViewModelProvider returns the instance held in the activity's ViewModelStore for this class,
    // or creates one if there is none.
    val viewModel = ViewModelProvider(activity)[SpaceDetailsViewModel::class.java]
    // Reads the view model's private field named "actions" by reflection; renaming that field
    // makes getDeclaredField throw NoSuchFieldException.
    return SpaceDetailsViewModel::class.java.getDeclaredField("actions").apply { isAccessible = true }.get(viewModel) as SpaceStore
}
