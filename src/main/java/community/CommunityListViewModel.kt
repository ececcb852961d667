/*
 * Combines five community lists and the community store's state into one CommunityListState that
 * the screen observes. Each source callback stores its latest value in a field and calls refresh.
 * refresh does nothing until the store has emitted a state, then picks the list and load states
 * that match state.listType and passes them to buildViewState. Search lists are read from the
 * store state itself, while the non-search lists come from the cached LiveData fields.
 * buildViewState turns the chosen list into loaded items or an empty, loading or error
 * placeholder, and refresh publishes the result with setValue.
 */
package community

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import communitylist.AccountState
import communitylist.CommunityListType
import communitylist.CommunityState
import communitylist.LoadingState
import feed.Community
import mapper.CommunityItemMapper
import redux.LoadState
import app.store.Store

/**
 * As a MediatorLiveData it observes its sources only while it has active observers, so the cached
 * fields below are not updated while nothing observes this object.
 */
class CommunityListViewModel(
    allCommunityListLiveData: LiveData<List<Community>>,
    followedCommunityListLiveData: LiveData<List<Community>>,
    writableCommunityListLiveData: LiveData<List<Community>>,
    shareableAllCommunityListLiveData: LiveData<List<Community>>,
    shareableFollowedCommunityListLiveData: LiveData<List<Community>>,
    private val stateMachine: Store<CommunityState, *>
) : MediatorLiveData<CommunityListState>() {

    /**
     * Latest store state. It stays null until liveState first emits, and refresh returns early
     * while it is null, so no view state is published before then.
     */
    private var state: CommunityState? = null
    /**
     * Latest value from each list source. Each is null until that source first emits or when it
     * emits null, and buildViewState treats a null list the same as an empty one.
     */
    private var allCommunities: List<Community>? = null
    private var followedCommunities: List<Community>? = null
    private var writableCommunities: List<Community>? = null
    private var shareableAllCommunities: List<Community>? = null
    private var shareableFollowedCommunities: List<Community>? = null

    init {

        // Every source triggers a full refresh, even when the current listType does not read that
        // source, so each change in any source emits a new view state.
        addSource(allCommunityListLiveData, Observer { communities: List<Community>? ->
            this.allCommunities = communities
            this.refresh()
        })

        addSource(
            followedCommunityListLiveData
        ) { communities: List<Community>? ->
            this.followedCommunities = communities
            this.refresh()
        }

        addSource(
            writableCommunityListLiveData
        ) { communities: List<Community>? ->
            this.writableCommunities = communities
            this.refresh()
        }

        addSource(
            shareableAllCommunityListLiveData
        ) { communities: List<Community>? ->
            this.shareableAllCommunities = communities
            this.refresh()
        }
        addSource(
            shareableFollowedCommunityListLiveData
        ) { communities: List<Community>? ->
            this.shareableFollowedCommunities = communities
            this.refresh()
        }

        // Store updates decide which list is shown. The first emission here also unblocks refresh
        // for any lists that arrived earlier.
        addSource(
            stateMachine.liveState
        ) { state: CommunityState? ->
            this.state = state
            this.refresh()
        }
    }

    /**
     * Chooses the items by checking for a non-empty list first and only then looking at
     * refreshState, so a non-empty list wins over any refresh state. For example, three cached
     * communities with refreshState Loading still yield Loaded with three items. A null or empty
     * list falls back to Empty, Loading or Error according to refreshState, and any other
     * refreshState throws.
     */
    private fun buildViewState(
        source: CommunityListSource,
        communities: List<Community>?,
        query: String?,
        refreshState: LoadState,
        loadMoreState: LoadState,
        state: CommunityState,
        followedIds: List<String?>
    ): CommunityListState {
        val items: CommunityListItems
        val viewState: CommunityListState
        val type = state.listType
        val authorId = state.communityMap
        if (communities != null && !communities.isEmpty()) {
            // Each item is marked followed when its id is in followedIds. The third flag is true
            // whenever the store's loadingState is anything other than Loaded. The fourth flag is
            // true only when the account is enabled and the community has a non-null membership.
            items =
                CommunityListItems.Loaded(
                    communities.map { community ->
                        CommunityItemMapper.toListItem(
                            community,
                            followedIds.contains(community.id),
                            state.loadingState !is LoadingState.Loaded,
                            state.accountState.isEnabled && community.membership != null
                        )
                    })
            // The last three arguments come from the store alone: the loading view state built
            // from the account and the followed ids, whether the user is signed in, and whether
            // loading has finished. The three placeholder branches below pass the same values.
            viewState = CommunityListState(
                source,
                type,
                authorId,
                query,
                items,
                refreshState,
                loadMoreState,
                state.loadingState.toViewState(
                    state.accountState,
                    state.followedCommunityIds
                ),
                state.accountState is AccountState.SignedIn,
                state.loadingState is LoadingState.Loaded)
        } else if (refreshState is LoadState.Empty) {
            // Reached with a null or empty list once the refresh has reported that there is
            // nothing to show.
            items = CommunityListItems.Empty
            viewState = CommunityListState(
                source,
                type,
                authorId,
                query,
                items,
                refreshState,
                loadMoreState,
                state.loadingState.toViewState(state.accountState, state.followedCommunityIds),
                state.accountState is AccountState.SignedIn,
                state.loadingState is LoadingState.Loaded)
        } else if (refreshState is LoadState.Loading) {
            // This is also the path for CommunityListType.NONE, which passes an empty list with
            // LoadState.Loading.
            items = CommunityListItems.Loading
            viewState = CommunityListState(
                source,
                type,
                authorId,
                query,
                items,
                refreshState,
                loadMoreState,
                state.loadingState.toViewState(state.accountState, state.followedCommunityIds),
                state.accountState is AccountState.SignedIn,
                state.loadingState is LoadingState.Loaded)
        } else if (refreshState is LoadState.Error) {
            // The refresh error is copied into the items for the list area, and refreshState still
            // carries it as well.
            items =
                CommunityListItems.Error(refreshState.error)
            viewState = CommunityListState(
                source,
                type,
                authorId,
                query,
                items,
                refreshState,
                loadMoreState,
                state.loadingState.toViewState(state.accountState, state.followedCommunityIds),
                state.accountState is AccountState.SignedIn,
                state.loadingState is LoadingState.Loaded)
        } else {
            // Reached for a null or empty list whose refreshState is none of Empty, Loading or
            // Error.
            throw IllegalStateException("unhandled case with communities.size=" + communities?.size + " and refreshState=" + refreshState)
        }
        return viewState
    }

    /**
     * Publishes with setValue, so it must run on the main thread. Every call here comes from a
     * source observer, and those callbacks run on that thread.
     */
    private fun refresh() {
        val state = this.state ?: return
        val viewState : CommunityListState =


            when (state.listType) {
                // NONE ignores every cached list and followed id. It always produces Loading items
                // from an empty list and LoadState.Loading, with loadMoreState Empty and no query.
                CommunityListType.NONE ->
                    buildViewState(
                        source = state.source,
                        communities = emptyList(),
                        query = null,
                        refreshState = LoadState.Loading,
                        loadMoreState = LoadState.Empty,
                        state = state,
                        followedIds = emptyList()
                    )
                // Non-search types read the lists cached from the LiveData sources, paired with
                // that type's own refresh and load-more states from the store.
                CommunityListType.ALL -> buildViewState(
                    source = state.source,
                    communities = allCommunities,
                    query = state.query,
                    refreshState = state.allRefreshState,
                    loadMoreState = state.allLoadMoreState,
                    state = state,
                    followedIds = state.followedCommunityIds
                )
                CommunityListType.FOLLOWED -> buildViewState(
                    source = state.source,
                    communities = followedCommunities,
                    query = state.query,
                    refreshState = state.followedRefreshState,
                    loadMoreState = state.followedLoadMoreState,
                    state = state,
                    followedIds = state.followedCommunityIds
                )
                CommunityListType.WRITABLE -> buildViewState(
                    source = state.source,
                    communities = writableCommunities,
                    query = state.query,
                    refreshState = state.writableRefreshState,
                    loadMoreState = state.writableLoadMoreState,
                    state = state,
                    followedIds = state.followedCommunityIds
                )
                // Search types take their lists from the store state instead of the cached fields,
                // so only liveState updates change them.
                CommunityListType.SEARCH_ALL ->
                    buildViewState(
                        source = state.source,
                        communities = state.searchAllCommunities,
                        query = state.query,
                        refreshState = state.searchAllRefreshState,
                        loadMoreState = state.searchAllLoadMoreState,
                        state = state,
                        followedIds = state.followedCommunityIds
                    )
                CommunityListType.SEARCH_FOLLOWED ->
                    buildViewState(
                        source = state.source,
                        communities = state.searchFollowedCommunities,
                        query = state.query,
                        refreshState = state.searchFollowedRefreshState,
                        loadMoreState = state.searchFollowedLoadMoreState,
                        state = state,
                        followedIds = state.followedCommunityIds
                    )
                CommunityListType.SEARCH_WRITABLE ->
                    buildViewState(
                        source = state.source,
                        communities = state.searchWritableCommunities,
                        query = state.query,
                        refreshState = state.searchWritableRefreshState,
                        loadMoreState = state.searchWritableLoadMoreState,
                        state = state,
                        followedIds = state.followedCommunityIds
                    )
                CommunityListType.SHAREABLE_ALL ->
                    buildViewState(
                        source = state.source,
                        communities = shareableAllCommunities,
                        query = state.query,
                        refreshState = state.shareableAllRefreshState,
                        loadMoreState = state.shareableAllLoadMoreState,
                        state = state,
                        followedIds = state.followedCommunityIds
                    )
                CommunityListType.SEARCH_SHAREABLE_ALL ->
                    buildViewState(
                        source = state.source,
                        communities = state.searchShareableAllCommunities,
                        query = state.query,
                        refreshState = state.searchShareableAllRefreshState,
                        loadMoreState = state.searchShareableAllLoadMoreState,
                        state = state,
                        followedIds = state.followedCommunityIds
                    )
                CommunityListType.SHAREABLE_FOLLOWED ->
                    buildViewState(
                        source = state.source,
                        communities = shareableFollowedCommunities,
                        query = state.query,
                        refreshState = state.shareableFollowedRefreshState,
                        loadMoreState = state.shareableFollowedLoadMoreState,
                        state = state,
                        followedIds = state.followedCommunityIds
                    )
                CommunityListType.SEARCH_SHAREABLE_FOLLOWED ->
                    buildViewState(
                        source = state.source,
                        communities = state.searchShareableFollowedCommunities,
                        query = state.query,
                        refreshState = state.searchShareableFollowedRefreshState,
                        loadMoreState = state.searchShareableFollowedLoadMoreState,
                        state = state,
                        followedIds = state.followedCommunityIds
                    )
            }

        // Emits on every call, even when the built state equals the previous one.
        setValue(viewState)
    }
}
