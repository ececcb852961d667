/*
 * Types a name into the user search screen and waits, re-laying out the results list on each poll,
 * until exactly one row appears. It then checks that row's title and subtitle and taps it to start
 * the profile screen with that user's id. Finally, it taps the toolbar's back arrow and checks
 * that the search screen finishes.
 */
package com.calvinor.android.features.user.directory.ui.search

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.user.directory.widget.UserProfileView
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A signed-in person looks a colleague up by name and opens their profile.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class SearchUserActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun colleagueIsFoundAndTheirProfileOpened() {
        val activity = Robolectric.buildActivity(SearchUserActivity::class.java, SearchUserActivity.createIntent(app))
            .setup().get()
        // The query is only set on the field; the results arrive later, which is why the next
        // lines poll.
        activity.findViewById<EditText>(R.id.search_user_query).setText("turing")
        val list = activity.findViewById<RecyclerView>(R.id.search_user_results)
        waitFor {
            // Each poll measures and lays out the list again, because rows added since the last
            // pass exist only after layout.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            // Exactly one row is expected for this query, so a second match also keeps the wait
            // from passing.
            list.childCount == 1
        }
        val row = list.getChildAt(0) as UserProfileView
        assertEquals("Alan Turing", row.findViewById<TextView>(R.id.user_profile_title).text.toString())
        assertEquals("alan@northwind.example", row.findViewById<TextView>(R.id.user_profile_subtitle).text.toString())

        row.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(UserProfileDetailsActivity::class.java.name, started.component?.className)
        // The profile screen gets the user id under its user id extra.
        assertEquals("u-alan", started.getStringExtra("com.hm.thecircle.extra.USER_ID"))

        // The back arrow closes the search.
        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .single { it is android.widget.ImageButton }.performClick()
        assertEquals(true, activity.isFinishing)
    }

    /**
     * Polls in steps of 25 ms.
     */
    private fun waitFor(condition: () -> Boolean) = homescreen.waitFor(step = Duration.ofMillis(25), condition = condition)
}
