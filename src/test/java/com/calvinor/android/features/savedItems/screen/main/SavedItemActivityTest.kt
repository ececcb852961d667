/*
 * Opens the saved-items screen, checks that it hosts the saved-items fragment under its tag, and
 * waits for its view model to hold Data. Selecting the one content item and then the one post item
 * through the view model makes the activity start the matching detail screens, which are read back
 * from Robolectric's queue of started intents. Back then finishes the activity.
 */
package com.calvinor.android.features.savedItems.screen.main

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.idle
import homescreen.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import savedevent.Event
import saveditem.SavedItem
import savedstate.SavedItemsState
import savedviewmodel.ContentParent

/**
 * A signed-in person opens their saved items and opens a saved article and a saved post in their
 * screens. SavedItemActivity is named, not referenced, while it waits for the post screen: the test
 * is skipped until it is in the build.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class SavedItemActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun savedArticleAndPostOpenInTheirScreens() {
        val activity = Robolectric.buildActivity(SavedItemActivity::class.java, SavedItemActivity.createIntent(app)).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("frag:saved_item") is SavedItemFragment)
        // Scoped to the activity, so dispatches from here reach the same ContentParent that the
        // screen uses.
        val viewModel = ViewModelProvider(activity)[ContentParent::class.java]
        waitFor { viewModel.items.value is SavedItemsState.Data }
        val items = (viewModel.items.value as SavedItemsState.Data).items

        // single requires exactly one Content item among the saved ones; idle then lets the
        // activity react and start the screen.
        viewModel.dispatch(Event.Select(items.single { it is SavedItem.Content }))
        idle()
        // nextStartedActivity takes the oldest started intent off the queue, so the post's intent
        // is the next one read.
        val article = shadowOf(activity).nextStartedActivity
        assertEquals(CONTENT, article.component?.className)
        // The content id travels as a string extra under this key.
        assertEquals("content-1", article.getStringExtra("com.hm.thecircle.extra.CONTENT_ID"))

        viewModel.dispatch(Event.Select(items.single { it is SavedItem.Post }))
        idle()
        assertEquals(POST, shadowOf(activity).nextStartedActivity.component?.className)

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(activity.isFinishing)
    }

    /**
     * Detail screens are checked by class name, so the test needs no reference to their classes.
     */
    private companion object {
        const val CONTENT = "com.calvinor.android.features.content.screen.details.ContentDetailsActivity"
        const val POST = "com.calvinor.android.features.post.ui.details.PostDetailsActivity"
    }
}
