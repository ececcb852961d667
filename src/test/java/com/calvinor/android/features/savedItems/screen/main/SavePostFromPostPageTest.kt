/*
 * Checks that saving a post from its page, and then unsaving it, change what the saved-items
 * screen lists. Each toggle builds post-3's page afresh, taps the bar button by its label, waits
 * for the label to flip and destroys the page. savedIds then opens the saved-items screen, reads
 * the ids from its view model's Data state and destroys that screen too.
 */
package com.calvinor.android.features.savedItems.screen.main

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.barButton
import homescreen.click
import homescreen.destroyAndIdle
import homescreen.texts
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import savedstate.SavedItemsState
import savedviewmodel.ContentParent

/** Saving a post from its page puts it in the saved items, unsaving takes it out again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class SavePostFromPostPageTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)
    /**
     * Passed both to click and to this class's waitFor.
     */
    private val step = Duration.ofMillis(10)

    @Test
    fun savedPostIsInTheSavedItemsUntilUnsaved() {
        toggle("Save", "Saved")
        assertEquals(listOf("post-3", "content-1", "post-2"), savedIds())

        toggle("Saved", "Save")
        assertEquals(listOf("content-1", "post-2"), savedIds())
    }

    /** Opens post-3's page, taps its [from] button and waits for it to become [to]. */
    private fun toggle(from: String, to: String) {
        val page = Robolectric.buildActivity(PostDetailsActivity::class.java, PostDetailsActivity.buildIntent(app, "post-3")).setup()
        // The page's text must have loaded as well as the button before the tap.
        waitFor { barButton(page.get(), from) != null && "Thanks, Alan." in texts(page.get()) }
        click(barButton(page.get(), from), step)
        waitFor { barButton(page.get(), to) != null }
        // Each screen is destroyed before the next one is built, so only one activity is alive at
        // a time.
        page.destroyAndIdle()
    }

    /** The resource ids the saved-items screen lists. */
    private fun savedIds(): List<String> {
        val screen = Robolectric.buildActivity(SavedItemActivity::class.java, SavedItemActivity.createIntent(app)).setup()
        val viewModel = ViewModelProvider(screen.get())[ContentParent::class.java]
        waitFor { viewModel.items.value is SavedItemsState.Data }
        val ids = (viewModel.items.value as SavedItemsState.Data).items.map { it.id }
        screen.destroyAndIdle()
        return ids
    }

    private fun waitFor(condition: () -> Boolean) = homescreen.waitFor(400, step, condition)
}
