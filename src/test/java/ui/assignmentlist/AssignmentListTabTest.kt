/*
 * Drives the home screen's learning tab under Robolectric. Each test launches HomeActivity through
 * ActivityScenario, opens the tab at index 3 and reads the Compose tree through an empty compose
 * rule. The backend store behind the HomeStandIn rule supplies u-ada's enrollment-1 in
 * journey-onboarding with its two seeded items, and tests change that store before launching,
 * since the tab reads the list when it loads. Robolectric records started activities instead of
 * running them, so each test takes the next started intent from a shadow, checks its component and
 * extras, and launches it itself when it needs that screen.
 */
package ui.assignmentlist

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.journeys.screen.enrollmentItemDetails.EnrollmentItemDetailsActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.activityOf
import homescreen.openTab
import homescreen.waitFor
import homescreen.waitForText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The learning tab of the home screen lists the items assigned to Ada in the backend stand-in, as
 * the learning view model loads them into the content database; one opens its page, which opens its
 * article, and a web page opens straight from the list, its opening recorded; the list filters by
 * status and searches by text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class, qualifiers = "en-rUS")
class AssignmentListTabTest {

    /**
     * Empty because ActivityScenario launches the activities; the rule only finds, clicks and
     * waits on the Compose nodes of whatever activity is showing.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    /**
     * Adds a navigation entry for /learning before any launch, since the seeded navigation holds
     * only the home, communities and notifications entries.
     */
    @Before
    fun setUp() = home.addNavigation("nav-learning", "Learning", "/learning")

    @Test
    fun learningTabListsTheAssignmentsAndAnItemOpensItsArticle() {
        ActivityScenario.launch<HomeActivity>(HomeActivity.createIntent(app)).use { scenario ->
            openTab(activityOf(scenario), 3)
            // The items load asynchronously, so the test waits for the first title before
            // asserting on the rest.
            compose.waitForText("Safety training")
            compose.onNodeWithText("Travel policy").assertExists()
            // The enrollment sets no status for either seeded item, so the backend reports both as
            // NOT_STARTED and both rows read Not started.
            compose.onAllNodesWithText("Not started").assertCountEquals(2)

            compose.onNodeWithText("Travel policy").performClick()
            compose.waitForIdle()
            // Robolectric records the intent instead of starting the activity; item-travel is an
            // ARTICLE item, and its click leads to the item's details screen rather than straight
            // to the article.
            val details = shadowOf(app).nextStartedActivity
            assertEquals(EnrollmentItemDetailsActivity::class.java.name, details.component?.className)

            // The details screen is launched by hand from the recorded intent so its Open button
            // can be clicked; the article intent it fires is recorded on that activity's shadow.
            ActivityScenario.launch<EnrollmentItemDetailsActivity>(details).use { itemScenario ->
                compose.waitForText("Open")
                compose.onNodeWithText("Open").performClick()
                val article = shadowOf(activityOf(itemScenario)).nextStartedActivity
                assertEquals(ContentDetailsActivity::class.java.name, article.component?.className)
                // content-1 is item-travel's resourceId in the journey seed.
                assertEquals("content-1", article.getStringExtra("com.hm.thecircle.extra.CONTENT_ID"))
            }
        }
    }

    @Test
    fun aWebPageItemOpensItsPageAndIsRecordedAsOpened() {
        // The journey is replaced with a new instance because its items are a read-only val; the
        // WEB_PAGE item goes last, after item-travel and item-safety.
        val journey = home.standIn.store.journeys.getValue("journey-onboarding")
        val page = BackendStandIn.JourneyItem("item-handbook", "Staff handbook", "The handbook.", "WEB_PAGE", url = "https://handbook.example")
        home.standIn.store.journeys[journey.id] = BackendStandIn.Journey(journey.id, journey.organizationId, journey.name, journey.items + page)
        ActivityScenario.launch<HomeActivity>(HomeActivity.createIntent(app)).use { scenario ->
            openTab(activityOf(scenario), 3)
            compose.waitForText("Staff handbook")
            compose.onNodeWithText("Staff handbook").performClick()
            compose.waitForIdle()

            // A WEB_PAGE item opens its url directly in WebpagesActivity, with no details screen
            // in between.
            val web = shadowOf(app).nextStartedActivity
            assertEquals(WebpagesActivity::class.java.name, web.component?.className)
            assertEquals("https://handbook.example", web.getStringExtra("com.hm.thecircle.extra.WEBPAGES_URL"))
            // The opened call runs in the background, so the store is polled. The backend sets an
            // opened item to IN_PROGRESS unless it is already COMPLETED, and the row reads In
            // progress once the list shows the new status.
            waitFor { home.standIn.store.enrollments.getValue("enrollment-1").statuses["item-handbook"] == "IN_PROGRESS" }
            compose.waitForText("In progress")
        }
    }

    @Test
    fun theListFiltersByStatusAndSearches() {
        // Set before launch so the first load already has one item of each status: Safety training
        // is IN_PROGRESS and Travel policy is NOT_STARTED.
        home.standIn.store.enrollments.getValue("enrollment-1").statuses["item-safety"] = "IN_PROGRESS"
        ActivityScenario.launch<HomeActivity>(HomeActivity.createIntent(app)).use { scenario ->
            openTab(activityOf(scenario), 3)
            compose.waitForText("Safety training")

            // Opens the status filter; once the options show, several nodes read In progress,
            // because the Safety training row already does.
            compose.onNodeWithText("All assignments").performClick()
            compose.onAllNodesWithText("In progress").onLast().performClick()
            // Filtering is awaited by the NOT_STARTED row disappearing, since the IN_PROGRESS row
            // is on screen both before and after.
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Travel policy").fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText("Safety training").assertExists()

            // One of the two nodes is the Safety training row's status.
            compose.onAllNodesWithText("In progress").assertCountEquals(2)
            // The first node that accepts text input is taken as the search field; Safety
            // training's title and description hold no "travel", so it must leave the list.
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("travel")
            // The IME action submits the search.
            compose.onAllNodes(hasSetTextAction()).onFirst().performImeAction()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Safety training").fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test
    fun aFilterThatShowsNothingYetLoadsTheNextPagesUntilItsItemShows() {
        val journey = home.standIn.store.journeys.getValue("journey-onboarding")
        // The 45 extra ARTICLE items make 47 in all; item-45 is the last, at index 46.
        val courses = (1..45).map { BackendStandIn.JourneyItem("item-$it", "Course $it", "A course.", "ARTICLE", "content-1") }
        home.standIn.store.journeys[journey.id] = BackendStandIn.Journey(journey.id, journey.organizationId, journey.name, journey.items + courses)
        // Only item-45 is IN_PROGRESS. With pages of 20, the backend's default when maxResults is
        // absent, indexes 0–19 and 20–39 hold no IN_PROGRESS item, and item-45 arrives only on the
        // third page.
        home.standIn.store.enrollments.getValue("enrollment-1").statuses["item-45"] = "IN_PROGRESS"
        ActivityScenario.launch<HomeActivity>(HomeActivity.createIntent(app)).use { scenario ->
            openTab(activityOf(scenario), 3)
            compose.waitForText("Safety training")

            compose.onNodeWithText("All assignments").performClick()
            compose.onAllNodesWithText("In progress").onLast().performClick()
            // No scrolling happens here, so the filtered list must go on loading pages by itself
            // until item-45 shows.
            compose.waitForText("Course 45")
        }
    }
}
