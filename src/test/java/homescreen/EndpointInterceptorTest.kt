package homescreen

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.DispatcherProvider
import com.calvinor.android.features.home.ScreenState
import entries.Entry
import feed.FeedModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import search.SearchEvent

/** The home screen's view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class EndpointInterceptorTest {

    private val application = ApplicationProvider.getApplicationContext<HomeTestApplication>()
    private val component get() = application.component
    private lateinit var home: HomeStandIn
    private lateinit var viewModel: EndpointInterceptor

    @Before
    fun signIn() {
        home = HomeStandIn(application)
        home.signIn()
        viewModel = EndpointInterceptor(application, component.ownerLocalDataSource, component.backendApi, DispatcherProvider())
    }

    @After
    fun stopStandIn() {
        home.close()
    }

    @Test
    fun loadsTheOrganisationsTabsAndUnreadCount() {
        viewModel.post(SearchEvent.Load)
        val state = awaitState<ScreenState.Content>()

        assertEquals(listOf("Home", "Communities", "Notifications"), state.tabs.map { it.title })
        // The configuration's home tab, the feed, is selected.
        assertEquals("Home", state.selectedTab?.title)
        assertEquals(FeedModule.Feed::class, (state.selectedTab as Entry.Link).target::class)
        assertEquals(3, state.unreadCount)
        assertEquals("Northwind Traders", state.owner.tenant.name)
    }

    @Test
    fun sharedTextReachesItsHandler() {
        viewModel.post(SearchEvent.Share("text/plain", "Canteen", "Lunch at noon", null))

        assertEquals(SearchEvent.Share("text/plain", "Canteen", "Lunch at noon", null), viewModel.sharedContent.value)
    }

    @Test
    fun failedLoadFailsAndLoadingAgainLoads() {
        // An owner of another organisation: the stand-in refuses the token for it.
        component.ownerLocalDataSource.trigger(home.owner("org-elsewhere"))
        viewModel.post(SearchEvent.Load)
        awaitState<ScreenState.Failed>()

        component.ownerLocalDataSource.trigger(home.owner("org-northwind"))
        viewModel.post(SearchEvent.Load)
        awaitState<ScreenState.Content>()
    }

    @Test
    fun aLinkToACommunityOpensTheCommunityList() {
        viewModel.post(SearchEvent.DeepLink("https://northwind.example/communities/c-general"))
        viewModel.post(SearchEvent.Load)

        assertEquals(ScreenState.Community(isOpen = true, communityId = "c-general"), awaitState<ScreenState.Community>())
        viewModel.post(SearchEvent.OpenCommunity)
        awaitState<ScreenState.Content>()
    }

    /** Runs the main looper until the state is of this kind. */
    private inline fun <reified T : ScreenState> awaitState(): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewModel.state.value
            if (state is T) return state
            check(System.currentTimeMillis() < deadline) { "no ${T::class.simpleName} state, last $state" }
            Thread.sleep(20)
        }
    }
}
