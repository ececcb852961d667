/*
 * Checks that the screen for a content page's user list, opened for "content-1" and
 * "widget-users-1", fills its list with one row per person and that tapping a row starts the
 * profile details screen. The HomeStandIn rule supplies the data. The test polls until rows
 * appear, reads each row's user_name text in order and compares the list with the two expected
 * names. It then clicks the first row and checks which activity was started next.
 */
package com.calvinor.android.features.contentlegacy

import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import homescreen.HomeStandIn
import homescreen.destroyAndIdle
import homescreen.HomeTestApplication
import homescreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A content page's user list, seen whole ("see all"): its people, a tap opening a profile. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class WidgetUserListActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun listsThePeopleAndOpensAProfile() {
        val controller = Robolectric.buildActivity(
            WidgetUserListActivity::class.java,
            WidgetUserListActivity.createIntent(app, "content-1", "widget-users-1"),
        ).setup()
        val activity = controller.get()
        val list = activity.findViewById<LinearLayout>(R.id.widget_user_list)
        // The rows arrive only after loading finishes, so the main looper runs until at least one
        // row exists; reading childCount straight after setup would see zero.
        waitFor(400) { list.childCount > 0 }
        // The names are read in child order, so the assertion also fixes the order in which the
        // people are listed.
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.user_name).text.toString() }
        assertEquals(listOf("Grace Hopper", "Alan Turing"), names)

        list.getChildAt(0).performClick()
        // The click does not open the profile inside this test; the shadow only records the
        // intent, which is inspected by class name.
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(UserProfileDetailsActivity::class.java.name, profile.component?.className)
        // Destroying and idling here keeps the screen's pending work from running on after the
        // test.
        controller.destroyAndIdle()
    }
}
