package com.calvinor.android.features.contentlegacy

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulView
import homescreen.HomeStandIn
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

/**
 * A signed-in person opens the link list of a content page of the backend stand-in: it shows the
 * list's title (or "Links" when it has none) and links, and a tapped link opens; a list the backend
 * doesn't have shows an error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class WidgetLinkListActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun linksShowAndATappedOneOpens() {
        val activity = open("widget-links-1")
        val list = activity.findViewById<RecyclerView>(R.id.link_list)
        // The list becomes visible only after loading, and its rows are bound after that, so both
        // conditions are awaited.
        waitFor { list.visibility == View.VISIBLE && list.childCount == 2 }

        assertEquals("Useful links", activity.findViewById<CalviNorToolbar>(R.id.toolbar).title.toString())
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.link_title).text.toString() }
        assertEquals(listOf("Travel desk", "Expense claims"), titles)

        list.getChildAt(0).performClick()
        // A tapped link starts a chooser and not the target directly. The address is read from the
        // intent the chooser wraps.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://travel.northwind.example", view.dataString)
    }

    @Test
    fun listWithoutATitleIsCalledLinks() {
        val activity = open("widget-links-2")
        val list = activity.findViewById<RecyclerView>(R.id.link_list)
        // This list has a single link and no title.
        waitFor { list.visibility == View.VISIBLE && list.childCount == 1 }

        assertEquals("Links", activity.findViewById<CalviNorToolbar>(R.id.toolbar).title.toString())
    }

    @Test
    fun unknownListShowsAnError() {
        val activity = open("widget-nothing")
        val stateView = activity.findViewById<StatefulView>(R.id.stateful_view)
        // The error is found by its text and must actually be shown, not merely present in the
        // layout.
        waitFor { stateView.shownText("This could not be loaded.") }

        assertEquals(View.GONE, activity.findViewById<View>(R.id.link_list).visibility)
    }

    /**
     * Every list is opened under content-1. No controller is kept, so these activities are not
     * destroyed after each test.
     */
    private fun open(widgetId: String): WidgetLinkListActivity = Robolectric.buildActivity(
        WidgetLinkListActivity::class.java, WidgetLinkListActivity.createIntent(app, "content-1", widgetId),
    ).setup().get()

    /**
     * This collects every view below this one that displays the given text. It is true when at
     * least one of them is shown on screen.
     */
    private fun View.shownText(text: String): Boolean {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.any { it.isShown }
    }
}
