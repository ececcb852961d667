/*
 * Drives AppDirectoryActivity and HomeActivity under Robolectric against the data that HomeStandIn
 * serves, and reads the screen only through the TextViews that are shown. Each test launches a
 * screen through its createIntent and polls with waitFor until the expected text appears. It then
 * clicks rows by their text, checks the toolbar title, and reads the next started activity from
 * the Robolectric shadow to see where a click leads. The helpers texts, click, toolbar and
 * toolbarUp all walk the view tree with allViews, so they see every descendant of the window or
 * toolbar and not only its direct children.
 */
package com.calvinor.android.features.app.directory

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.calvinor.android.R
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.microapp.screen.MicroAppActivity
import com.calvinor.android.widget.CalviNorToolbar
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.activityOf
import homescreen.allViews
import homescreen.idle
import homescreen.openTab
import homescreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import viewmodel.ComponentFactoryKt

/**
 * A signed-in person opens the organisation's app directories of the backend stand-in, a
 * directory's entries and an entry's link; the home screen's Directory tab shows the same list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class AppDirectoryActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    /**
     * As a JUnit rule it is set up before and torn down after each test, so store changes made
     * inside one test reach only the screens that test launches.
     */
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun directoryListsItsEntriesAndAnEntryOpensItsLink() {
        // Added before the launch so the directory's first load already holds this entry; its link
        // points into the organisation's content, which is why clicking it later opens
        // ContentDetailsActivity and not a browser.
        home.standIn.store.directoryEntries += BackendStandIn.DirectoryEntry(
            "entry-travel", "dir-tools", mapOf("en" to "Travel policy"), "LINK", "https://northwind.example/content/content-1",
        )
        // use closes the scenario when the block ends, also when an assertion fails, so no
        // activity outlives the test.
        ActivityScenario.launch<AppDirectoryActivity>(AppDirectoryActivity.createIntent(app)).use { scenario ->
            val activity = activityOf(scenario)
            // The list arrives asynchronously from the backend; checking the title or clicking
            // before this wait would find no rows.
            waitFor { "People and HR" in texts(activity) }
            assertEquals("App directory", toolbar(activity).title.toString())

            // Opening a directory keeps the same activity: the rows are replaced in place and the
            // toolbar takes the directory's name.
            click(activity, "Tools")
            waitFor { "Expense claims" in texts(activity) }
            assertTrue("Timesheets" in texts(activity))
            assertEquals("Tools", toolbar(activity).title.toString())

            click(activity, "Expense claims")
            // nextStartedActivity hands back and removes the oldest intent not yet read, so
            // reading once after each click pairs each intent with the click just before it.
            val link = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, link.action)
            assertEquals(Uri.parse("https://expenses.northwind.example"), link.data)

            // A micro-app opens on the micro-app screen.
            click(activity, "Timesheets")
            val microApp = shadowOf(activity).nextStartedActivity
            assertEquals(MicroAppActivity::class.java.name, microApp.component?.className)
            // The micro-app's id travels in the "arg:app_id" string extra of the intent that
            // starts MicroAppActivity.
            assertEquals("app-timesheets", microApp.getStringExtra("arg:app_id"))

            // The organisation's article opens in the app.
            click(activity, "Travel policy")
            assertEquals(ContentDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

            // Up goes back to the directories, then closes the screen.
            toolbarUp(activity)
            waitFor { "People and HR" in texts(activity) }
            toolbarUp(activity)
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun aDirectoryTheBackendDoesNotHaveShowsItsError() {
        // The directory id is one the backend has no directory for, while the name passed with it
        // is what the toolbar shows even though loading fails.
        val intent = AppDirectoryActivity.createIntent(app, ComponentFactoryKt("dir-nothing", "Old tools"))
        ActivityScenario.launch<AppDirectoryActivity>(intent).use { scenario ->
            val activity = activityOf(scenario)
            waitFor { "Not found." in texts(activity) }
            assertEquals("Old tools", toolbar(activity).title.toString())
        }
    }

    @Test
    fun homeDirectoryTabOpensADirectoryAndUpReturnsToTheDirectories() {
        // Added before HomeActivity launches, so the home screen builds its tabs with this
        // Directory entry.
        home.addNavigation("nav-directories", "Directory", "/directories")
        ActivityScenario.launch<HomeActivity>(HomeActivity.createIntent(app)).use { scenario ->
            val activity = activityOf(scenario)
            // Index 3 is the tab the test expects the Directory entry to occupy among the home
            // screen's tabs.
            openTab(activity, 3)
            waitFor { "Tools" in texts(activity) && "People and HR" in texts(activity) }

            // A directory opens on the home screen's second level, titled with its name.
            click(activity, "People and HR")
            waitFor { "Holiday calendar" in texts(activity) }
            // The second level has its own toolbar, separate from R.id.toolbar, and its title is
            // set once the directory has loaded.
            val secondLevel = activity.findViewById<CalviNorToolbar>(R.id.toolbarSecondLevel)
            waitFor { secondLevel.title?.toString() == "People and HR" }

            // Up leaves the directory: the tab lists the directories again.
            allViews(secondLevel).filterIsInstance<ImageButton>().first().performClick()
            // isShown is false once the second-level toolbar or any of its parents is hidden, so
            // this waits until the tab is back at its first level.
            waitFor { "Tools" in texts(activity) && !secondLevel.isShown }
        }
    }

    private fun toolbar(activity: Activity) = activity.findViewById<CalviNorToolbar>(R.id.toolbar)

    /**
     * Clicks the first ImageButton found in the main toolbar as Up, then idles so the screen has
     * reacted before the caller checks it.
     */
    private fun toolbarUp(activity: Activity) {
        allViews(toolbar(activity)).filterIsInstance<ImageButton>().first().performClick()
        idle()
    }

    /**
     * Only views that are shown count, so text still held by hidden levels or tabs does not
     * satisfy a wait.
     */
    private fun texts(activity: Activity): List<String> =
        allViews(activity.window.decorView).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }

    private fun click(activity: Activity, text: String) {
        // Takes the first shown TextView whose text equals the argument exactly; if there is none,
        // first throws and the test fails at this point.
        val row = allViews(activity.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }
        (row.parent as View).performClick()
        idle()
    }
}
