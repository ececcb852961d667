/*
 * Runs the saved-items fragment in a bare host activity and steps its view model through a
 * session. Load shows the screen at once, and the items arrive later as Data. Select asks to
 * navigate, Open with that item's id returns to showing, and NavigateBack asks to finish, each
 * read from the state right after the dispatch.
 */
package com.calvinor.android.features.savedItems.screen.main

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import core.ExternalLink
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
import savedevent.Event
import saveditem.SavedItem
import savedstate.GlobalState
import savedstate.SavedItemsState
import savedviewmodel.ContentParent

/** Hosts the saved items fragment with the app's view model factory, as SavedItemActivity does. */
class SavedItemHostActivity : FragmentActivity() {
    /**
     * ViewModelProvider(activity) uses this factory, so ContentParent is built from the app
     * component, as it is in the real screen.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as ExternalLink).component.viewModelFactory
}

/**
 * A signed-in person's saved items come from the backend stand-in; choosing one asks for its screen,
 * and Back closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class SavedItemFragmentTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun savedItemsShowAndAChosenOneIsOpened() {
        val activity = Robolectric.buildActivity(SavedItemHostActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so it is in place before the view model
        // is looked up.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SavedItemFragment.create(), "frag:saved_item").commitNow()
        val viewModel = ViewModelProvider(activity)[ContentParent::class.java]
        viewModel.dispatch(Event.Load)
        // The state is Show straight after Load, before any items have arrived.
        assertEquals(GlobalState.Show, viewModel.state.value)
        waitFor { viewModel.items.value is SavedItemsState.Data }

        val items = (viewModel.items.value as SavedItemsState.Data).items
        assertEquals(listOf("content-1", "post-2"), items.map { it.id })
        val article = items[0] as SavedItem.Content
        assertEquals("Travel policy", article.resource.title)
        assertEquals("The canteen opens at noon on Friday.", (items[1] as SavedItem.Post).post.title)

        viewModel.dispatch(Event.Select(article))
        assertEquals(GlobalState.Navigate(article), viewModel.state.value)
        // Open with the item's id marks the navigation as handled and brings the state back to
        // Show.
        viewModel.dispatch(Event.Open(article.id))
        assertEquals(GlobalState.Show, viewModel.state.value)
        viewModel.dispatch(Event.NavigateBack)
        assertEquals(GlobalState.Finish, viewModel.state.value)
    }
}
