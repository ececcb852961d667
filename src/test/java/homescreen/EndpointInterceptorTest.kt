package homescreen

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.core.DispatcherProvider
import com.calvinor.android.features.home.ScreenState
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
        viewModel = EndpointInterceptor(application, component.ownerLocalDataSource, component.backendApi, DispatcherProvider(), component.homeStore())
    }

    @After
    fun stopStandIn() {
        home.close()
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
