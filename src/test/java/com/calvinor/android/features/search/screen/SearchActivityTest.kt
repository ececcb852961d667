package com.calvinor.android.features.search.screen

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.idle
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import searchhost.SearchViewModel
import searchresult.SearchResult
import searchstate.SearchScreenState
import searchstate.SearchViewState

/**
 * A signed-in person opens the search, finds results in the backend stand-in and opens each kind
 * in its own screen. SearchActivity is named, not referenced, while it waits for the post, space and
 * video screens: the test is skipped until it is in the build.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class SearchActivityTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    @get:Rule
    val home = HomeStandIn(app)

    @Test
    fun queryShowsResultsAndEachKindOpensItsScreen() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java, SearchActivity.createIntent(app)).setup().get()
        idle()
        // The activity hosts the search fragment under this tag.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("frag:search") is SearchFragment)
        val viewModel = ViewModelProvider(activity)[SearchViewModel::class.java]

        // Types into the toolbar, waits for results of that exact query so that Data left over
        // from the previous query is not read, clicks the chosen result and returns the next
        // started intent.
        fun open(query: String, pick: (List<SearchResult>) -> SearchResult): Intent {
            // onQueryChange must be set; !! throws otherwise.
            screen(viewModel).toolbar.onQueryChange!!(query)
            waitFor { (screen(viewModel) as? SearchScreenState.Data)?.query == query }
            // The pick lambdas use single, which fails unless exactly one result is of the wanted
            // kind.
            pick((screen(viewModel) as SearchScreenState.Data).results).item.onClick()
            idle()
            return shadowOf(activity).nextStartedActivity
        }

        val content = open("travel") { it.single { r -> r is SearchResult.Content } }
        assertEquals(CONTENT, content.component?.className)
        // The content screen receives the result's id as a string extra.
        assertEquals("content-1", content.getStringExtra("com.hm.thecircle.extra.CONTENT_ID"))
        assertEquals(POST, open("canteen") { it.single { r -> r is SearchResult.Post } }.component?.className)
        assertEquals(SPACE, open("engineering") { it.single { r -> r is SearchResult.Space } }.component?.className)
        assertEquals(VIDEO, open("safety") { it.single { r -> r is SearchResult.Video } }.component?.className)
        val user = open("grace") { it.single { r -> r is SearchResult.User } }
        assertEquals(USER, user.component?.className)
        // A person's profile is opened with their user id.
        assertEquals("u-grace", user.getStringExtra("com.hm.thecircle.extra.USER_ID"))

        // A web page of the organisation and another address open in the web page screen.
        val page = open("menu") { it.single { r -> r is SearchResult.Webpage } }
        assertEquals(WEBPAGES, page.component?.className)
        // The organisation's page is passed by its address in the URL extra.
        assertEquals("https://intranet.northwind.example/canteen-menu", page.getStringExtra(URL))
        val address = open("benefits") { it.single { r -> r is SearchResult.Url } }
        assertEquals("https://benefits.northwind.example", address.getStringExtra(URL))
        // An outside address also carries its display name for the web page screen.
        assertEquals("Benefits portal", address.getStringExtra("com.hm.thecircle.extra.WEBPAGES_DISPLAYED_NAME"))

        // An address of the organisation's post opens the post page.
        home.standIn.store.webAddresses["url-2"] = BackendStandIn.WebAddress(
            "url-2", "org-northwind", "URL", "Welcome post", "The intranet's first post.", "https://northwind.example/posts/post-1")
        // The query matches the title of the address just added.
        val post = open("welcome post") { it.single { r -> r is SearchResult.Url } }
        assertEquals(POST, post.component?.className)
        // The post id taken from the end of the address's path is sent as the POST_ID extra.
        assertEquals("post-1", post.getStringExtra("com.hm.thecircle.extra.POST_ID"))
    }

    /**
     * Reads the screen state by casting viewState to Content; any other view state makes the cast
     * fail.
     */
    private fun screen(viewModel: SearchViewModel): SearchScreenState =
        (viewModel.viewState.value as SearchViewState.Content).screenState

    /** Lets the search's calls to the stand-in finish, moving the main clock past the typing delay. */
    private fun waitFor(condition: () -> Boolean) = homescreen.waitFor(step = Duration.ofMillis(25), condition = condition)

    /**
     * Target screens are compared by class name only.
     */
    private companion object {
        const val CONTENT = "com.calvinor.android.features.content.screen.details.ContentDetailsActivity"
        const val POST = "com.calvinor.android.features.post.ui.details.PostDetailsActivity"
        const val SPACE = "com.calvinor.android.features.space.SpaceDetailsActivity"
        const val VIDEO = "com.calvinor.android.features.video.screen.details.VideoDetailsActivity"
        const val URL = "com.hm.thecircle.extra.WEBPAGES_URL"
        const val WEBPAGES = "com.calvinor.android.features.webpages.screen.WebpagesActivity"
        const val USER = "com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity"
    }
}
