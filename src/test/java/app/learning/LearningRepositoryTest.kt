/*
 * Launches HomeActivity with an extra navigation entry, opens the learning tab, and obtains the
 * view model that the assignment list fragment uses. It then polls both the database and the view
 * model state until they match. Next, it changes an item's status in the backend's store and
 * dispatches another Load, which checks that the reload updates the state without duplicating the
 * cached rows.
 */
package app.learning

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.learning.ui.LearningViewModel
import app.learningstore.LearningCommand
import app.learningstore.LearningState
import com.calvinor.android.features.home.HomeActivity
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.activityOf
import homescreen.openTab
import homescreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.assignmentlist.AssignmentListFragment

/**
 * Opening the learning tab loads Ada's assigned items from the backend stand-in through
 * LearningRepository into the content database, in order, and the learning view model's state
 * shows them; loading the first page again replaces them (a completed one shows so) instead of
 * adding them twice.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class, qualifiers = "en-rUS")
class LearningRepositoryTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Before
    fun setUp() = home.addNavigation("nav-learning", "Learning", "/learning")

    @Test
    fun theLearningTabCachesTheOwnersLearningsAndReloadingReplacesThem() {
        ActivityScenario.launch<HomeActivity>(HomeActivity.createIntent(app)).use { scenario ->
            val activity = activityOf(scenario)
            // Opens the tab at index 3, the position where the learning tab appears once the entry
            // above is added.
            openTab(activity, 3)

            // Queries the database on each call, so every poll sees the latest cached ids.
            val cached = { app.component.database.learningQueries.selectCurrentLearning().executeAsList().map { it.id } }
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<AssignmentListFragment>().single()
            // Using the fragment as the owner, with the app's factory, returns the fragment's own
            // LearningViewModel instance instead of a new one.
            val learning = ViewModelProvider(fragment, app.component.viewModelFactory)[LearningViewModel::class.java]
            val state = { learning.state.value as LearningState? }
            // An active observer keeps the LiveData active, so its value follows the view model
            // while the test polls it.
            learning.state.observe(fragment) {}
            waitFor { cached() == listOf("item-travel", "item-safety") }
            waitFor { state()?.items?.map { it.title } == listOf("Travel policy", "Safety training") && state()?.isLoading == false }
            // A null next page means the backend reported no further page after these two items.
            assertEquals(null, state()!!.nextPage)

            // Marks the safety item as completed in the backend's store, so the next load returns
            // a different status for it.
            home.standIn.store.enrollments.getValue("enrollment-1").statuses["item-safety"] = "COMPLETED"
            learning.dispatch(LearningCommand.Load)
            waitFor { state()?.items?.map { it.isDone } == listOf(false, true) }
            // The cache still holds the same two ids once each, so reloading the first page
            // replaced the rows.
            assertEquals(listOf("item-travel", "item-safety"), cached())
        }
    }
}
