/*
 * Robolectric tests open ReportDetailsActivity for each kind of EntityIdentifier and read the
 * screen once it settles. Data comes from the HomeStandIn rule's backend: a reported post shows
 * its details, an unreported comment shows the backend's error text, and unsupported content shows
 * a fixed message. The first two tests poll with waitFor until the content or error view becomes
 * visible before asserting. The unsupported case only runs pending main-thread work, and the text
 * helper reads any TextView's text as a plain string.
 */
package com.calvinor.android.features.report.ui.details

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import com.calvinor.android.widget.CalviNorToolbar
import entity.EntityIdentifier
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.idle
import homescreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A signed-in person opens the report made about a post from the backend stand-in and closes it;
 * content nobody reported shows the stand-in's error, and content the app can't report says so.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class ReportDetailsActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun reportOfAPostShowsItsDetailsAndUpCloses() {
        val activity = Robolectric.buildActivity(
            ReportDetailsActivity::class.java,
            ReportDetailsActivity.createIntent(app, EntityIdentifier.Post("post-3")),
        ).setup().get()
        // The safe call keeps polling from throwing while the view cannot be found yet.
        waitFor { activity.findViewById<View>(R.id.report_details_content)?.visibility == View.VISIBLE }

        assertEquals("Report details", activity.findViewById<CalviNorToolbar>(R.id.toolbar).title.toString())
        assertEquals("Reported post", text(activity, R.id.report_details_type))
        assertEquals("Release notes for version 2 are out.", text(activity, R.id.report_details_text))
        // The reason is shown after a "Reason: " prefix; the reporter line is built the same way.
        assertEquals("Reason: Spam or advertising", text(activity, R.id.report_details_reason))
        assertEquals("Reported by Grace Hopper", text(activity, R.id.report_details_reporter))

        // Called directly in place of a tap on the toolbar's up button; idle then runs the queued
        // main-thread work before finishing is checked.
        activity.onSupportNavigateUp()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unreportedCommentShowsTheError() {
        val activity = Robolectric.buildActivity(
            ReportDetailsActivity::class.java,
            ReportDetailsActivity.createIntent(app, EntityIdentifier.Comment("comment-1")),
        ).setup().get()
        // Polls for the error view, since a missing report shows an error instead of content.
        waitFor { activity.findViewById<View>(R.id.report_details_error)?.visibility == View.VISIBLE }

        assertEquals("No report was found for this content.", text(activity, R.id.report_details_error))
        // The content view stays GONE when no report is found, so only the error is on screen.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.report_details_content).visibility)
    }

    @Test
    fun unsupportedContentShowsItCantBeReported() {
        // Unsupported carries no id to look up.
        val activity = Robolectric.buildActivity(
            ReportDetailsActivity::class.java,
            ReportDetailsActivity.createIntent(app, EntityIdentifier.Unsupported),
        ).setup().get()
        // Only queued main-thread work is run here before the error view is read, with no polling.
        idle()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.report_details_error).visibility)
        assertEquals("This content can't be reported.", text(activity, R.id.report_details_error))
    }

    /**
     * Returns the view's text as a plain String so it compares equal to string literals.
     */
    private fun text(activity: ReportDetailsActivity, id: Int) =
        activity.findViewById<TextView>(id).text.toString()
}
