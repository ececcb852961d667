package com.calvinor.android.features.content.screen.details

import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.R
import com.calvinor.android.widget.CalviNorToolbar
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A signed-in person opens an article of the backend stand-in; a page the backend doesn't have
 * closes with a message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class ContentDetailsActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    private lateinit var home: HomeStandIn

    @Before
    fun signIn() {
        home = HomeStandIn(app)
        home.signIn()
    }

    @After
    fun stop() {
        home.close()
    }

    @Test
    fun articleShowsItsTitleAndText() {
        val activity = Robolectric.buildActivity(
            ContentDetailsActivity::class.java,
            ContentDetailsActivity.createIntent(app, "content-1", ContentDetailsActivity.Origin.DEFAULT),
        ).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.content_title).text.isNotEmpty() }

        assertEquals("Travel policy", activity.findViewById<TextView>(R.id.content_title).text.toString())
        assertEquals(
            "Book trips through the travel desk and claim expenses within 30 days.",
            activity.findViewById<TextView>(R.id.content_text).text.toString(),
        )
        assertEquals("Travel policy", activity.findViewById<CalviNorToolbar>(R.id.toolbar).title.toString())
    }

    @Test
    fun unknownPageClosesWithAMessage() {
        val activity = Robolectric.buildActivity(
            ContentDetailsActivity::class.java,
            ContentDetailsActivity.createIntent(app, "content-nothing"),
        ).setup().get()
        waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals("This page could not be loaded.", ShadowToast.getTextOfLatestToast())
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}
