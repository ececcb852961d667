/*
 * Builds the home screen store from the test application's component and dispatches FeatureAction
 * values against the backend set up by HomeStandIn. The private await helper polls the store's
 * state until a condition holds. The tests cover a full load, a load that fails for one owner and
 * succeeds once the owner is swapped, a reset that clears the configurations and reloads the
 * navigation, and the analytics events and highlight that explore-tab actions produce.
 */
package app.middleware

import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsEvent
import analytics.CompositeTracker
import analytics.FirebaseTrackingManager
import app.content.Node
import errors.ErrorMessage
import feed.FeedModule
import homescreen.waitFor
import org.junit.Rule
import q10.DocumentAction
import zs.ExploreEntry
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import redux.LoadState
import zs.AppState
import zs.FeatureAction

/** The home screen's store against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class AppStoreTest {

    private val application = ApplicationProvider.getApplicationContext<HomeTestApplication>()
    private val component get() = application.component
    @get:Rule
    val home = HomeStandIn(application)

    @Test
    fun loadsTheOrganisationsNavigationAndConfiguration() {
        val store = component.homeStore()
        store.dispatch(FeatureAction.Load)

        // Waits for all three load states to reach Success, then checks the navigation titles and
        // the loaded mobile configuration.
        val state = store.await { it.navigationState == LoadState.Success && it.dataState == LoadState.Success && it.fetchState == LoadState.Success }
        assertEquals(listOf("Home", "Communities", "Notifications"), state.navigation.map { it.title })
        assertEquals("feed", state.mobileConfigurations["homeTab"])
        // The configuration fetch asks for this app's configuration too: the one kept stays it.
        assertEquals("feed", component.mobileConfigurationUseCase.configuration.value?.get("homeTab"))
    }

    @Test
    fun aFailedLoadIsLoadedAgainOnTheNextLoad() {
        // An owner of another organisation: the stand-in refuses the token for it.
        component.ownerLocalDataSource.trigger(home.owner("org-elsewhere"))
        val store = component.homeStore()
        store.dispatch(FeatureAction.Load)
        // Waits until the navigation has failed and the data load has stopped loading, so the next
        // assertions see final states.
        val failed = store.await { it.navigationState is LoadState.Error && it.dataState !is LoadState.Loading }
        // The navigation error is a text message, and that text is not empty.
        assertTrue(((failed.navigationState as LoadState.Error).error as ErrorMessage.Text).text.isNotEmpty())
        assertTrue(failed.dataState is LoadState.Error)

        // Switches back to an owner the backend accepts, so the next Load on the same store
        // succeeds.
        component.ownerLocalDataSource.trigger(home.owner("org-northwind"))
        store.dispatch(FeatureAction.Load)
        val loaded = store.await { it.navigationState == LoadState.Success && it.dataState == LoadState.Success }
        assertEquals(3, loaded.navigation.size)
    }

    @Test
    fun aResetForgetsWhatWasLoadedAndLoadsTheNavigationAgain() {
        val store = component.homeStore()
        store.dispatch(FeatureAction.Load)
        store.await { it.navigationState == LoadState.Success && it.dataState == LoadState.Success }

        store.dispatch(FeatureAction.Reset)
        // After Reset, the data state returns to Idle while the navigation loads again to Success.
        val reset = store.await { it.navigationState == LoadState.Success && it.dataState == LoadState.Idle }
        // Reset empties the mobile configurations and does not fetch them again.
        assertEquals(emptyMap<String, String>(), reset.mobileConfigurations)
        assertEquals(3, reset.navigation.size)
    }

    @Test
    fun exploreTabActionsAreTrackedAndItsFeatureHighlighted() {
        // Reads the private "trackers" list of the CompositeTracker by reflection to reach the
        // FirebaseTrackingManager and the events it recorded.
        val tracked = CompositeTracker::class.java.getDeclaredField("trackers").apply { isAccessible = true }
            .get(component.trackingManager) as List<*>
        val firebase = tracked.filterIsInstance<FirebaseTrackingManager>().single()
        val store = component.homeStore()

        store.dispatch(FeatureAction.Opened)
        // Opening an ARTICLE page is tracked as DocumentsTopLevelOpenPage with the node id and the
        // page type in lower case, as the assertion below expects.
        store.dispatch(FeatureAction.Interaction(DocumentAction.OpenPage("node-1", Node.PageType.ARTICLE)))
        store.dispatch(FeatureAction.Highlight(ExploreEntry(FeedModule.from("m-2", "Communities", "/communities"))))
        // After Highlight(null), the assertion below still finds only m-2 highlighted.
        store.dispatch(FeatureAction.Highlight(null))

        // Keeps only the two event kinds the explore actions produce and ignores any other events
        // tracked during the test.
        val explored = { firebase.events.filter { it is AnalyticsEvent.MoreTabEvent || it is AnalyticsEvent.DocumentsTopLevelOpenPage } }
        waitFor { explored().size == 2 && "m-2" in component.highlightableFeatureUseCase.highlighted.value }
        assertEquals(listOf(AnalyticsEvent.MoreTabEvent, AnalyticsEvent.DocumentsTopLevelOpenPage("node-1", "article")), explored())
        assertEquals(setOf("m-2"), component.highlightableFeatureUseCase.highlighted.value)
    }

    /**
     * Polls the state every 20 ms for up to 10 seconds. When the deadline passes, check throws
     * IllegalStateException with the last state in its message.
     */
    private fun AppStore.await(condition: (AppState) -> Boolean): AppState {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition(state)) {
            check(System.currentTimeMillis() < deadline) { "timed out, last $state" }
            Thread.sleep(20)
        }
        return state
    }
}
