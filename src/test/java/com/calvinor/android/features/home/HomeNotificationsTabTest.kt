/*
 * Opens the home screen, selects the tab at index 2, which is the third tab, and polls the main
 * looper until the notification list's adapter holds five items. Five is the count the HomeStandIn
 * rule's backend is expected to return for the owner. The controller is destroyed and idled at the
 * end, so no loading continues after the test.
 */
package com.calvinor.android.features.home

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import homescreen.HomeStandIn
import homescreen.destroyAndIdle
import homescreen.openTab
import homescreen.HomeTestApplication
import homescreen.waitFor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home screen's Notifications tab lists the owner's notifications of the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class HomeNotificationsTabTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun theNotificationsTabListsThem() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createIntent(app)).setup()
        val activity = controller.get()
        openTab(activity, 2)
        // The ?. chain gives null, which makes the check false, until both the list view and its
        // adapter exist.
        waitFor(400) { activity.findViewById<RecyclerView>(R.id.notification_items)?.adapter?.itemCount == 5 }
        controller.destroyAndIdle()
    }
}
