package com.calvinor.android.features.user.directory.ui.profile

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import com.calvinor.android.features.report.ui.user.ReportUserActivity
import com.calvinor.android.widget.CalviNorToolbar
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.idle
import homescreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A signed-in person opens a colleague's profile from the backend stand-in and chooses to report
 * them; their own profile offers no report.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class UserProfileDetailsActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun colleagueProfileShowsAndCanBeReported() {
        val activity = Robolectric.buildActivity(
            UserProfileDetailsActivity::class.java,
            UserProfileDetailsActivity.createIntent(app, "u-grace"),
        ).setup().get()
        // The profile loads asynchronously, so the test waits until the name view has text; the
        // null-safe calls keep polling while the view or its text is missing.
        waitFor { activity.findViewById<TextView>(R.id.profile_name)?.text?.isNotEmpty() == true }

        assertEquals("Grace Hopper", activity.findViewById<TextView>(R.id.profile_name).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.profile_information)
        // The RecyclerView makes no children until it is measured and laid out, and without this
        // getChildAt(0) would return null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The first information row holds the e-mail label and the address.
        val line = list.getChildAt(0)
        assertEquals("E-mail", line.findViewById<TextView>(R.id.profile_information_primary).text.toString())
        assertEquals("grace@northwind.example", line.findViewById<TextView>(R.id.profile_information_secondary).text.toString())

        val toolbar = activity.findViewById<CalviNorToolbar>(R.id.toolbar)
        assertEquals("Grace Hopper", toolbar.title.toString())
        val report = toolbar.menu.findItem(R.id.report_user)
        assertEquals("Report this person", report.title.toString())
        // Runs the report item's action as a tap would, and idle lets the resulting start happen.
        toolbar.menu.performIdentifierAction(R.id.report_user, 0)
        idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ReportUserActivity::class.java.name, started.component?.className)
        // The reported person's id travels as a string extra.
        assertEquals("u-grace", started.getStringExtra("com.hm.thecircle.extra.userId"))
    }

    @Test
    fun ownProfileOffersNoReportAndAnUnknownOneGoesHome() {
        val own = Robolectric.buildActivity(
            UserProfileDetailsActivity::class.java,
            UserProfileDetailsActivity.createIntent(app, "u-ada"),
        ).setup().get()
        waitFor { own.findViewById<TextView>(R.id.profile_name)?.text?.isNotEmpty() == true }
        assertEquals("Ada Lovelace", own.findViewById<TextView>(R.id.profile_name).text.toString())
        // On the signed-in person's own profile, the menu has no report item at all.
        assertNull(own.findViewById<CalviNorToolbar>(R.id.toolbar).menu.findItem(R.id.report_user))

        val unknown = Robolectric.buildActivity(
            UserProfileDetailsActivity::class.java,
            UserProfileDetailsActivity.createIntent(app, "u-nobody"),
        ).setup().get()
        waitFor { unknown.isFinishing }
        assertTrue(unknown.isFinishing)
        assertEquals(HOME, shadowOf(unknown).nextStartedActivity.component?.className)
    }

    @Test
    fun profileOfAnotherOrganisationIsAskedOfThatOrganisation() {
        // The stand-in refuses Ada's token for another organisation, so the screen goes home.
        val other = Robolectric.buildActivity(
            UserProfileDetailsActivity::class.java,
            UserProfileDetailsActivity.createIntent(app, "u-grace", "org-elsewhere"),
        ).setup().get()
        // The organisation id is passed as the third createIntent argument.
        waitFor { other.isFinishing }
        assertEquals(HOME, shadowOf(other).nextStartedActivity.component?.className)
    }

    @Test
    fun anotherProfileOpenedOnTheOpenScreenShowsInIt() {
        val controller = Robolectric.buildActivity(
            UserProfileDetailsActivity::class.java,
            UserProfileDetailsActivity.createIntent(app, "u-grace"),
        ).setup()
        val activity = controller.get()
        waitFor { activity.findViewById<TextView>(R.id.profile_name)?.text?.toString() == "Grace Hopper" }

        // newIntent reaches the already open activity, which must show the other profile and stay
        // open.
        controller.newIntent(UserProfileDetailsActivity.createIntent(app, "u-ada", "org-northwind"))
        waitFor { activity.findViewById<TextView>(R.id.profile_name)?.text?.toString() == "Ada Lovelace" }
        assertFalse(activity.isFinishing)
    }

    private companion object {
        /**
         * The home screen is named by its class name string and compared with the started
         * component's class name.
         */
        const val HOME = "com.calvinor.android.features.home.HomeActivity"
    }
}
