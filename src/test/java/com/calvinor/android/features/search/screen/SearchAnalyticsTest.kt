package com.calvinor.android.features.search.screen

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import searchhost.SearchViewModel
import searchstate.SearchScreenState
import searchstate.SearchViewState

/** A search submitted and a result opened reach the organisation's search analytics, with who searched. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class, qualifiers = "en-rUS")
class SearchAnalyticsTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun aSearchAndTheResultOpenedAreReported() {
        // No fragment is added; the view model comes from the app factory through the host.
        val controller = Robolectric.buildActivity(SearchHostActivity::class.java).setup()
        val viewModel = ViewModelProvider(controller.get())[SearchViewModel::class.java]
        screen(viewModel).toolbar.onQueryChange!!("welcome")
        waitFor { screen(viewModel) is SearchScreenState.Data }
        val sent = home.standIn.store.searchAnalytics
        // Waiting for the first event before clicking keeps the submit and open events in that
        // order.
        waitFor { sent["org-northwind"].orEmpty().size == 1 }
        (screen(viewModel) as SearchScreenState.Data).results.single().item.onClick()
        waitFor { sent["org-northwind"].orEmpty().size == 2 }
        // Destructuring takes the list's first two events; the size wait above makes sure both are
        // there.
        val (submit, open) = sent.getValue("org-northwind")
        assertEquals("searchboxSubmit", submit["actionCause"])
        assertEquals("en", submit["language"])
        assertEquals("documentOpen", open["actionCause"])
        // The opened result's position is 1 and comes back as a Double.
        assertEquals(1.0, open["position"])
        // uri is removed before comparing, so only the type and the title are checked.
        assertEquals(mapOf("filetype" to "POST", "title" to "Ada Lovelace"), (open["customData"] as Map<*, *>) - "uri")
        // The address is hashed, never sent.
        assertEquals(64, ((open["context"] as Map<*, *>)["emailHash"] as String).length)
        // Tears the activity down in lifecycle order.
        controller.pause().stop().destroy()
    }

    private fun screen(viewModel: SearchViewModel): SearchScreenState =
        (viewModel.viewState.value as SearchViewState.Content).screenState

    /** Lets the search's calls finish, moving the main clock past the typing delay. */
    private fun waitFor(condition: () -> Boolean) = homescreen.waitFor(step = Duration.ofMillis(25), condition = condition)
}
