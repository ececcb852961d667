/*
 * Feeds CommunityListViewModel from hand-set LiveData lists and a minimal store, then checks the
 * CommunityListState it emits. The store's only reducer replaces the state with whatever is
 * dispatched, so each dispatch sets the whole CommunityState. Its executor runs work on the
 * calling thread, so the new state is observable right after dispatch. The test asserts a
 * sequence: loading before a list is chosen, then the all list with follow flags once signed in,
 * then loading for the followed list while it has no data, and empty once that list is empty and
 * its refresh state says so.
 */
package community

import androidx.lifecycle.MutableLiveData
import app.space.model.ProviderUriMapper
import app.store.Middleware
import app.store.Store
import communitylist.AccountState
import communitylist.CommunityListType
import communitylist.CommunityState
import communitylist.LoadingState
import feed.Community
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import redux.LoadState
import store.Reducer
import java.util.concurrent.Executor

/**
 * The community list's view state, merged from the cached lists and the store's state.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityListViewModelTest {

    /** A store whose actions are the next state. */
    private class StateStore : Store<CommunityState, CommunityState>(CommunityState(CommunityListSource.BROWSE)) {
        /**
         * Runs on the calling thread, so a dispatch has finished when it returns.
         */
        override val executor = Executor { it.run() }
        /**
         * Ignores the previous state and returns the dispatched one.
         */
        override val reducers: List<Reducer<CommunityState, CommunityState>> = listOf { _, next -> next }
        override val middlewares: List<Middleware<CommunityState, CommunityState>> = emptyList()
    }

    @Test
    fun theShownListIsMarkedWithFollowsAndFallsBackToItsLoadState() {
        val all = MutableLiveData<List<Community>>()
        val followed = MutableLiveData<List<Community>>()
        val store = StateStore()
        // The three unnamed LiveData sources never get a value in this test.
        val viewModel = CommunityListViewModel(all, followed, MutableLiveData(), MutableLiveData(), MutableLiveData(), store)
        var shown: CommunityListState? = null
        // observeForever needs no lifecycle owner and makes the view model compute its state.
        viewModel.observeForever { shown = it }

        // Before a list is chosen it is loading.
        assertEquals(CommunityListItems.Loading, shown!!.items)

        // Signed in and enabled, showing the ALL list, following only c-general.
        val signedIn = CommunityState(
            CommunityListSource.BROWSE,
            listType = CommunityListType.ALL,
            loadingState = LoadingState.Loaded,
            accountState = AccountState.SignedIn(isEnabled = true),
            followedCommunityIds = listOf("c-general"),
            allRefreshState = LoadState.Success,
        )
        // Set before the dispatch below; Engineering has membership NONE and General has none.
        all.value = listOf(
            Community("c-engineering", "Engineering", ProviderUriMapper.NONE),
            Community("c-general", "General", null),
        )
        store dispatch signedIn
        // Engineering, not followed, is expected with canRequestAccess true and its NONE
        // membership; General, in followedCommunityIds, is followed and cannot request access.
        assertEquals(
            CommunityListItems.Loaded(
                listOf(
                    CommunityListItem("c-engineering", "Engineering", isFollowed = false, isPending = false, canRequestAccess = true, membership = ProviderUriMapper.NONE),
                    CommunityListItem("c-general", "General", isFollowed = true, isPending = false, canRequestAccess = false),
                ),
            ),
            shown!!.items,
        )
        assertEquals(ViewState.Data(true, LoadingState.Loaded), shown!!.viewState)

        // The followed list has nothing yet and is still loading.
        store dispatch signedIn.copy(listType = CommunityListType.FOLLOWED)
        // The followed LiveData has no value yet, so the list falls back to Loading.
        assertEquals(CommunityListItems.Loading, shown!!.items)
        followed.value = emptyList()
        store dispatch signedIn.copy(listType = CommunityListType.FOLLOWED, followedRefreshState = LoadState.Empty)
        // An empty followed list together with LoadState.Empty gives Empty rather than Loading.
        assertEquals(CommunityListItems.Empty, shown!!.items)
    }
}
