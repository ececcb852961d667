/*
 * Launches the enrollment item details screen through ActivityScenario, for items of an enrollment
 * or of a journey, and checks its Compose content. The tests cover the status, title and due date,
 * the activity that a tap on Open starts, an error for an item outside the enrollment, and closing
 * when the item extra is absent. The empty Compose rule attaches to whatever activity the scenario
 * starts, and waitForText polls until a text appears. Opening an item changes its status both on
 * screen and in the enrollment store behind home.standIn.
 */
package com.calvinor.android.features.journeys.screen.enrollmentItemDetails

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.journeys.origin.EnrollmentItemOrigin
import app.query.EnrollmentId
import app.query.EnrollmentIdentifier
import app.query.EnrollmentItemId
import app.query.JourneyId
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.activityOf
import homescreen.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An item of Ada's learning journey, from the backend stand-in, opens what it links to, and the
 * backend records that it was opened.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class, qualifiers = "en-rUS")
class EnrollmentItemDetailsActivityTest {

    /**
     * An empty rule is used because the activity is launched by ActivityScenario with a custom
     * intent rather than created by the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun anItemOpensItsArticleAndIsThenInProgress() {
        val intent = intent(EnrollmentIdentifier.Enrollment(EnrollmentId("enrollment-1")), "item-travel")
        // The first wait, for the status text, makes sure the item has loaded before its title and
        // due date are checked.
        ActivityScenario.launch<EnrollmentItemDetailsActivity>(intent).use { scenario ->
            compose.waitForText("Not started")
            compose.onNodeWithText("Travel policy").assertExists()
            compose.onNodeWithText("Due 2027-01-31").assertExists()

            // Open starts the article screen and also records the opening: the status then becomes
            // "In progress" on screen and IN_PROGRESS in the stored statuses for "item-travel".
            compose.onNodeWithText("Open").performClick()
            val article = shadowOf(activityOf(scenario)).nextStartedActivity
            assertEquals(ContentDetailsActivity::class.java.name, article.component?.className)
            // The content id reaches the article screen under this extra key.
            assertEquals("content-1", article.getStringExtra("com.hm.thecircle.extra.CONTENT_ID"))

            compose.waitForText("In progress")
            assertEquals("IN_PROGRESS", home.standIn.store.enrollments.getValue("enrollment-1").statuses["item-travel"])
        }
    }

    @Test
    fun anItemOfAJourneyOpensItsVideo() {
        // A Journey identifier is used here instead of an Enrollment one; the item still resolves,
        // in this case to a video screen.
        val intent = intent(EnrollmentIdentifier.Journey(JourneyId("journey-onboarding")), "item-safety")
        ActivityScenario.launch<EnrollmentItemDetailsActivity>(intent).use { scenario ->
            compose.waitForText("Safety training")
            compose.onNodeWithText("Open").performClick()
            val video = shadowOf(activityOf(scenario)).nextStartedActivity
            assertEquals(VideoDetailsActivity::class.java.name, video.component?.className)
        }
    }

    @Test
    fun anItemNotInTheEnrollmentShowsTheError() {
        // "item-other" is not an item of "enrollment-1", so the screen shows the generic error
        // message instead of content.
        val intent = intent(EnrollmentIdentifier.Enrollment(EnrollmentId("enrollment-1")), "item-other")
        ActivityScenario.launch<EnrollmentItemDetailsActivity>(intent).use {
            compose.waitForText("Something went wrong. Please try again.")
        }
    }

    @Test
    fun withoutAnItemTheScreenCloses() {
        // Removing the item id extra leaves the screen nothing to show.
        val intent = intent(EnrollmentIdentifier.Enrollment(EnrollmentId("enrollment-1")), "item-travel")
            .apply { removeExtra("com.hm.thecircle.extra.ENROLLMENT_ITEM_ID") }
        // Either state passes, because by the time the scenario returns the activity may already
        // be destroyed or may still be finishing.
        ActivityScenario.launch<EnrollmentItemDetailsActivity>(intent).use { scenario ->
            assertTrue(scenario.state == androidx.lifecycle.Lifecycle.State.DESTROYED || activityOf(scenario).isFinishing)
        }
    }

    /**
     * Each test builds its intent here with the ASSIGNMENT origin; only the identifier and the
     * item id differ.
     */
    private fun intent(identifier: EnrollmentIdentifier, itemId: String): Intent =
        EnrollmentItemDetailsActivity.createIntent(app, identifier, EnrollmentItemId(itemId), EnrollmentItemOrigin.ASSIGNMENT)
}
