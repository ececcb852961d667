package com.calvinor.android.features.personalfeed.screen

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.calvinor.android.R
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import feed.FeedModule
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.destroyAndIdle
import homescreen.texts
import homescreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A feed module's own feed screen, as its intent opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class PersonalFeedActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun aFeedModulesScreenListsItsStreamsPostsAndATapOpensThePost() {
        // The stream nav-engineering belongs to org-northwind and covers only c-engineering, so
        // the module's feed should list a single post.
        home.standIn.store.streams["nav-engineering"] = BackendStandIn.Stream("nav-engineering", "org-northwind", setOf("c-engineering"))
        val module = FeedModule.Feed("nav-engineering", FeedModule.Page("Engineering", "/home/engineering"))
        val controller = Robolectric.buildActivity(PersonalFeedActivity::class.java, PersonalFeedActivity.createIntentWithModule(app, module)).setup()
        try {
            val items = controller.get().findViewById<RecyclerView>(R.id.feed_items)
            // Waits until the post's text has loaded, then requires that it is the only item in
            // the list.
            waitFor(400) { "Release notes for version 2 are out." in texts(items) }
            assertEquals(1, items.adapter!!.itemCount)

            items.getChildAt(0).performClick()

            val started = shadowOf(controller.get()).nextStartedActivity
            assertEquals(PostDetailsActivity::class.java.name, started.component?.className)
            // Bundle doesn't override equals, so the extras are compared through their toString
            // against an intent newIntent builds for post-3.
            assertEquals(PostDetailsActivity.newIntent(app, "post-3").extras.toString(), started.extras.toString())

            // recreate() destroys the activity and builds a new one from its saved state; a count
            // of one fragment means the new activity didn't add a second feed.
            controller.recreate()
            assertEquals(1, controller.get().supportFragmentManager.fragments.size)
        } finally {
            controller.destroyAndIdle()
        }
    }

    @Test
    fun withoutAModuleTheScreenKeepsItsFeedWhenRecreated() {
        val controller = Robolectric.buildActivity(PersonalFeedActivity::class.java, PersonalFeedActivity.createIntent(app)).setup()
        try {
            controller.recreate()
            assertEquals(1, controller.get().supportFragmentManager.fragments.size)
        } finally {
            controller.destroyAndIdle()
        }
    }
}
