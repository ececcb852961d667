/*
 * Tests CommunityListViewModel, built from the app component's data sources, against the backend
 * in HomeStandIn. setUp makes u-ada follow c-general, so the two seeded communities differ in
 * whether they are followed. The shown list comes from the communities LiveData, which is observed
 * before start so no value is missed, and is polled until its rows match. One-off results such as
 * opening a space arrive as the effect of the next screen state read from the state flow.
 */
package viewmodel

import analyticsdata.AnalyticsLocalDataSource
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.calvinor.android.features.community.ui.list.CommunityListType
import community.CommunityListEffect
import community.CommunityListItems
import community.CommunityListScreenState
import community.CommunityListState
import homescreen.HomeStandIn
import homescreen.HomeTestApplication
import homescreen.waitFor
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.CommunityListEvent
import model.CommunityListMode
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The community list screen's view model against the backend stand-in: the mode's first list with
 * the followed ones marked, searching by title, and what picking a community leads to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApplication::class)
class CommunityListViewModelTest {

    private val app: HomeTestApplication = ApplicationProvider.getApplicationContext()
    private val component get() = app.component
    @get:Rule
    val home = HomeStandIn(app)

    @Before
    fun setUp() {
        // Goes through the app's API client, so the backend's follows set for u-ada holds
        // c-general before any list loads.
        component.apiClient.followCommunity("c-general")
    }

    private fun viewModel() = CommunityListViewModel(
        component.communityRemoteDataSource, component.apiTaskHandler, component.ownerLocalDataSource, component.analyticsUseCase,
        component.postUseCase,
    )

    @Test
    fun browsingListsFollowedThenAllSearchedAndOpensTheSpacePicked() {
        val viewModel = viewModel()
        val shown = viewModel.communities.latest()
        viewModel.start(CommunityListMode.Browse)
        // Browse mode starts with the followed list, which the backend filters down to c-general
        // alone.
        waitFor { shown().rows() == listOf("c-general" to true) }

        viewModel.showList(CommunityListType.ALL)
        // The backend sorts by name, so Engineering comes before General.
        waitFor { shown().rows() == listOf("c-engineering" to false, "c-general" to true) }

        viewModel.search("ENG")
        // The backend matches the query anywhere in the name, ignoring case: ENG is in Engineering
        // but not in General.
        waitFor { shown().rows() == listOf("c-engineering" to false) }
        // An empty query drops the name filter and brings the full list back.
        viewModel.search("")
        waitFor { shown().rows() == listOf("c-engineering" to false, "c-general" to true) }

        viewModel.onCommunityClicked("c-engineering")
        assertEquals(CommunityListEffect.OpenSpace("c-engineering"), viewModel.state.next().effect)
        viewModel.close()
        // Closing without a choice reports an unsuccessful finish.
        assertEquals(CommunityListEffect.Finished(isSuccess = false), viewModel.state.next().effect)
    }

    @Test
    fun writingOpensThePostEditorAndWhatWasOpenedIsTracked() {
        val viewModel = viewModel()
        // A writable mode with an empty list; clicking a community then opens the post editor
        // instead of the space.
        viewModel.start(CommunityListMode.Writable(emptyList()))
        viewModel.onCommunityClicked("c-general")
        assertEquals(CommunityListEffect.OpenSavePost("c-general"), viewModel.state.next().effect)
        // Tracked events are stored in the app database, where the local analytics source reads
        // them back by type.
        viewModel.trackEvent(CommunityListEvent.SavePostOpened)
        assertEquals(
            listOf("community_list_save_post_opened"),
            AnalyticsLocalDataSource(component.database).getEventsToSend(Instant.EPOCH).map { it.type },
        )
    }

    /**
     * Null unless the items are Loaded; each row pairs the community id with whether it is
     * followed.
     */
    private fun CommunityListState?.rows() =
        (this?.items as? CommunityListItems.Loaded)?.items?.map { it.id to it.isFollowed }

    /**
     * Registers the observer at once and returns a reader of the last value, so values emitted
     * before a later wait are kept.
     */
    private fun <T> LiveData<T>.latest(): () -> T? {
        var value: T? = null
        observeForever { value = it }
        return { value }
    }

    /**
     * Blocks the test thread until the flow emits, and takes only that first value.
     */
    private fun Flow<CommunityListScreenState>.next() = runBlocking { first() }
}
