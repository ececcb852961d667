package com.calvinor.android.features.report.ui.user

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import com.calvinor.android.features.report.ui.user.widget.ReportUserReasonView
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.idle
import homescreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A signed-in person reports a colleague: picks a reason, sends the report to the backend
 * stand-in, and closes the screen from its thank-you.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class ReportUserActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun reasonIsChosenAndTheReportSent() {
        val activity = Robolectric.buildActivity(
            ReportUserActivity::class.java,
            ReportUserActivity.createIntent(app, "u-grace"),
        ).setup().get()
        // Runs pending main-looper work so the screen has settled before the submit button is
        // checked.
        idle()
        val submit = activity.findViewById<Button>(R.id.submit_button)
        assertFalse(submit.isEnabled)

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // RecyclerView only creates rows during layout, so without measuring it and laying it out
        // in a 1080 by 1920 box its childCount would be 0 and no reasons could be found.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Only reason rows are kept, so any other child the list holds does not count toward the
        // five.
        val reasons = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ReportUserReasonView>()
        assertEquals(5, reasons.size)
        reasons.single { it.text == "Harassment or bullying" }.performClick()
        idle()
        assertTrue(submit.isEnabled)

        submit.performClick()
        // Sending is asynchronous, so the test polls until the ending screen is visible before it
        // reads the stored report.
        waitFor { activity.findViewById<View>(R.id.ending_screen).visibility == View.VISIBLE }
        val report = home.standIn.store.reports.last()
        assertEquals("u-ada", report["reporterId"])
        // The chosen label is sent as the reason code HARASSMENT, and the reported person goes in
        // as a USER resource.
        assertEquals(mapOf("resourceType" to "USER", "resourceId" to "u-grace", "reason" to "HARASSMENT"), report["body"])

        // Done is found by its text inside the ending screen; single fails if no view or several
        // views match.
        val done = ArrayList<View>().also {
            activity.findViewById<View>(R.id.ending_screen).findViewsWithText(it, "Done", View.FIND_VIEWS_WITH_TEXT)
        }.single()
        done.performClick()
        idle()
        assertTrue(activity.isFinishing)
    }
}
