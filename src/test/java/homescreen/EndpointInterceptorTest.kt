/*
 * Runs EndpointInterceptor, built from the test application's component, against the local backend
 * that HomeStandIn starts and signs into before each test. The test posts events, and awaitState
 * runs the main looper until the screen state is of the expected kind, giving up after 400 tries.
 */
package homescreen

import androidx.test.core.app.ApplicationProvider
import app.core.DispatcherProvider
import com.calvinor.android.features.home.ScreenState
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import search.SearchEvent

/** The home screen's view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class EndpointInterceptorTest {

    private val application = ApplicationProvider.getApplicationContext<HomeTestApplication>()
    private val component get() = application.component
    @get:Rule
    val home = HomeStandIn(application)
    private lateinit var viewModel: EndpointInterceptor

    @Before
    fun setUp() {
        // A new view model is built for each test, sharing the component's owner data source, API
        // and home store with the signed-in rule.
        viewModel = EndpointInterceptor(application, component.ownerLocalDataSource, component.backendApi, DispatcherProvider(), component.homeStore())
    }

    @Test
    fun aLinkToACommunityOpensTheCommunityList() {
        // Because the link is posted before Load, the state being waited for is the community list
        // open on "c-general".
        viewModel.post(SearchEvent.DeepLink("https://northwind.example/communities/c-general"))
        viewModel.post(SearchEvent.Load)

        assertEquals(ScreenState.Community(isOpen = true, communityId = "c-general"), awaitState<ScreenState.Community>())
        // Opening the community moves the state on to Content.
        viewModel.post(SearchEvent.OpenCommunity)
        awaitState<ScreenState.Content>()
    }

    /** Runs the main looper until the state is of this kind. */
    private inline fun <reified T : ScreenState> awaitState(): T {
        waitFor(400) { viewModel.state.value is T }
        // The cast holds because waitFor returns only once the value is a T, and throws otherwise.
        return viewModel.state.value as T
    }
}
