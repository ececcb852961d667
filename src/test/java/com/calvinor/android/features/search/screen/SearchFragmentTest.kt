package com.calvinor.android.features.search.screen

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import backend.StandInRule
import backend.signInAda
import com.calvinor.android.CalviNorApplication
import core.ExternalLink
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import searchhost.SearchViewModel
import searchresult.SearchResult
import searchstate.SearchGlobalState
import searchstate.SearchScreenState
import searchstate.SearchViewState

/** Hosts the search fragment with the app's view model factory, as SearchActivity does. */
class SearchHostActivity : FragmentActivity() {
    /**
     * ViewModelProvider(activity) builds SearchViewModel with this factory from the app component,
     * as the real screen does.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (application as ExternalLink).component.viewModelFactory
}

/**
 * A signed-in person types a query in the search screen and gets results from the backend
 * stand-in, then narrows them with the type filter.
 */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    private val app: CalviNorApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val stand = StandInRule(app)

    @Test
    fun typedQueryShowsResultsAndTheFilterNarrowsThem() {
        // Ada is signed in before any screen is built.
        signInAda(app.component)

        val activity = Robolectric.buildActivity(SearchHostActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SearchFragment.newInstance(null), "frag:search").commitNow()
        val viewModel = ViewModelProvider(activity)[SearchViewModel::class.java]
        // Before any query, the screen state is Initial.
        assertTrue(screen(viewModel) is SearchScreenState.Initial)

        // Upper case still finds post-1, so matching ignores case.
        screen(viewModel).toolbar.onQueryChange!!("WELCOME")
        waitFor { screen(viewModel) is SearchScreenState.Data }
        val welcome = screen(viewModel) as SearchScreenState.Data
        assertEquals(listOf("post-1"), welcome.results.map { it.item.id })
        assertEquals(1, welcome.resultCount)

        welcome.toolbar.onQueryChange!!("grace")
        waitFor { (screen(viewModel) as? SearchScreenState.Data)?.query == "grace" }
        val grace = screen(viewModel) as SearchScreenState.Data
        // Compared as a set, so the order of the results is not checked.
        assertEquals(setOf("post-2", "u-grace"), grace.results.map { it.item.id }.toSet())

        grace.primaryFilter!!.onSelected("People")
        // Filtering has finished once only one result remains.
        waitFor { (screen(viewModel) as? SearchScreenState.Data)?.results?.size == 1 }
        val people = screen(viewModel) as SearchScreenState.Data
        val user = people.results.single() as SearchResult.User
        assertEquals("u-grace", user.userId)
        assertEquals("People", people.primaryFilter!!.selected)

        user.item.onClick()
        // Clicking a result sets a navigation request that carries that result.
        assertEquals(SearchGlobalState.ResultSelected.Navigate(user), viewModel.state.value)

        // A new query searches every type again: the filter, shown only beside results, would be out of reach.
        people.toolbar.onQueryChange!!("canteen")
        waitFor { (screen(viewModel) as? SearchScreenState.Data)?.query == "canteen" }
        assertEquals("All", (screen(viewModel) as SearchScreenState.Data).primaryFilter!!.selected)
    }

    @Test
    fun articlesVideosAndCommunitiesComeAsTheirKinds() {
        signInAda(app.component)
        val activity = Robolectric.buildActivity(SearchHostActivity::class.java).setup().get()
        // No fragment is added; the view model alone carries the search.
        val viewModel = ViewModelProvider(activity)[SearchViewModel::class.java]

        // Types a query, waits for results of that exact query and returns them.
        fun resultsFor(query: String): List<SearchResult> {
            screen(viewModel).toolbar.onQueryChange!!(query)
            waitFor { (screen(viewModel) as? SearchScreenState.Data)?.query == query }
            return (screen(viewModel) as SearchScreenState.Data).results
        }

        assertEquals("content-1", (resultsFor("travel").single() as SearchResult.Content).contentId)
        assertEquals("video-1", (resultsFor("safety").single() as SearchResult.Video).contentId)
        // single fails unless the query finds exactly one result, and the cast requires it to be a
        // Space.
        val space = resultsFor("engineering").single() as SearchResult.Space
        assertEquals("c-engineering", space.spaceId)
        space.item.onClick()
        assertEquals(SearchGlobalState.ResultSelected.Navigate(space), viewModel.state.value)
    }

    /**
     * Casts viewState to Content to read its screen state; any other view state fails the cast.
     */
    private fun screen(viewModel: SearchViewModel): SearchScreenState =
        (viewModel.viewState.value as SearchViewState.Content).screenState

    /** Lets the search's calls to the stand-in finish, moving the main clock past the typing delay. */
    private fun waitFor(condition: () -> Boolean) = homescreen.waitFor(step = Duration.ofMillis(25), condition = condition)
}
