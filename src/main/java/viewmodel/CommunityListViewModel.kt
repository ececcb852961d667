package viewmodel

import analytics.randomId
import app.space.model.ProviderUriMapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountScreen
import app.store.Middleware
import app.store.Store
import com.calvinor.android.analytics.domain.AnalyticsUseCase
import com.calvinor.android.analytics.domain.model.AnalyticEvent
import com.calvinor.android.features.community.ui.list.CommunityListType
import com.calvinor.android.http.model.ApiCommunity
import community.CommunityListEffect
import community.CommunityListScreenState
import community.CommunityListSource
import community.CommunityListState
import community.CommunityPageLoadUseCase
import community.CommunityPageLoadUseCase.PageRequestValues
import community.SyncRepository
import communitylist.AccountState
import communitylist.CommunityQuery
import communitylist.CommunityState
import communitylist.LoadingState
import errors.ErrorMessage
import feed.Community
import java.util.concurrent.Executor
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import model.CommunityListEvent
import kotlinx.coroutines.launch
import model.CommunityListMode
import post.PostUseCase
import redux.LoadState
import store.Reducer
import usecase.UseCase
import usecase.UseCaseHandler
import communitylist.CommunityListType as ListType

/**
 * The community list screen: loads the first page of the lists its mode offers, and the next at a
 * scroll to the list's end (and the person's followed communities, to mark them), searches them by title, and turns a picked community into
 * the screen's next step: its space when browsing, the post editor when writing; when sharing, the
 * posts are shared to it and it is handed back.
 */
class CommunityListViewModel internal constructor(
    private val remoteDataSource: SyncRepository,
    private val handler: UseCaseHandler,
    private val ownerLocalDataSource: AccountScreen,
    private val analyticsUseCase: AnalyticsUseCase,
    private val postUseCase: PostUseCase,
) : ViewModel() {

    /** The store's actions each give the next state from the current one. */
    private class CommunityStore : Store<CommunityState, (CommunityState) -> CommunityState>(
        CommunityState(CommunityListSource.BROWSE),
    ) {
        override val executor = Executor { it.run() }
        override val reducers: List<Reducer<CommunityState, (CommunityState) -> CommunityState>> =
            listOf { state, action -> action(state) }
        override val middlewares: List<Middleware<CommunityState, (CommunityState) -> CommunityState>> = emptyList()
    }

    private val store = CommunityStore()

    private val allCommunities = MutableLiveData<List<Community>>()
    private val followedCommunities = MutableLiveData<List<Community>>()
    private val writableCommunities = MutableLiveData<List<Community>>()
    private val shareableAllCommunities = MutableLiveData<List<Community>>()
    private val shareableFollowedCommunities = MutableLiveData<List<Community>>()

    /** The list shown, with its rows and load states. */
    val communities: LiveData<CommunityListState> = community.CommunityListViewModel(
        allCommunities,
        followedCommunities,
        writableCommunities,
        shareableAllCommunities,
        shareableFollowedCommunities,
        store,
    )

    private val effects = Channel<CommunityListScreenState>(Channel.UNLIMITED)

    /** The screen's next steps, each handed to one collector once. */
    val state: Flow<CommunityListScreenState> = effects.receiveAsFlow()

    /** The screen's analytics events share one session. */
    private val sessionId = randomId()

    private var mode: CommunityListMode? = null
    private var tab: CommunityListType? = null

    /** By list, the communities loaded so far and the cursor its next page starts at (none on its last page or while one loads). */
    private val pages = mutableMapOf<ListType, List<Community>>()
    private val cursors = mutableMapOf<ListType, String>()

    /** Starts the list for [mode] on its first tab; later calls (a recreated screen) change nothing. */
    fun start(mode: CommunityListMode) {
        if (this.mode != null) return
        this.mode = mode
        val source = when (mode) {
            is CommunityListMode.Writable -> CommunityListSource.WRITE
            is CommunityListMode.Shareable -> CommunityListSource.SHARE
            else -> CommunityListSource.BROWSE
        }
        val accountState = if (ownerLocalDataSource.getState() != null) AccountState.SignedIn(true) else AccountState.SignedOut
        store dispatch { it.copy(source = source, accountState = accountState) }
        val first = CommunityListType.forMode(mode).firstOrNull() ?: return
        showList(first)
        // The followed ids mark the rows of every list.
        if (first != CommunityListType.FOLLOWED && first != CommunityListType.SHAREABLE_FOLLOWED) {
            load(ListType.FOLLOWED, null)
        }
    }

    /** Shows the tab's list, searched by the current query if there is one. */
    fun showList(type: CommunityListType) {
        tab = type
        val query = store.state.query
        val listType = if (query.isNullOrEmpty()) ListType.valueOf(type.name) else ListType.valueOf("SEARCH_${type.name}")
        store dispatch { it.copy(listType = listType) }
        load(listType, query)
    }

    /** Searches the current tab's communities by title; an empty query shows them all again. */
    fun search(query: String?) {
        val text = query?.takeIf { it.isNotBlank() }
        if (text == store.state.query) return
        store dispatch { it.copy(query = text) }
        tab?.let { showList(it) }
    }

    /**
     * Browsing opens the space; writing opens the post editor for the community, but when the
     * editor asked for a pick (its community already chosen) the pick is handed back and the screen
     * closes; sharing shares the posts to it, then hands it back and closes.
     */
    fun onCommunityClicked(communityId: String) {
        when (val mode = mode) {
            is CommunityListMode.Browse -> send(CommunityListEffect.OpenSpace(communityId))
            is CommunityListMode.Writable -> if (mode.ids.isEmpty()) {
                send(CommunityListEffect.OpenSavePost(communityId))
            } else {
                send(CommunityListEffect.SelectionDone(listOf(communityId)))
                close()
            }
            is CommunityListMode.Shareable -> viewModelScope.launch {
                runCatching { mode.ids.forEach { postUseCase.sharePost(it, communityId) } }
                    .onSuccess {
                        send(CommunityListEffect.SelectionDone(listOf(communityId)))
                        close()
                    }
                    .onFailure { send(CommunityListEffect.Failure) }
            }
            else -> Unit
        }
    }

    /** The list shown was scrolled to its end: its next page, if it has one, is loaded and added to it. */
    fun loadMore() {
        val listType = store.state.listType
        cursors.remove(listType)?.let { load(listType, store.state.query, it) }
    }

    /** Leaves the screen without having done anything. */
    fun close() = send(CommunityListEffect.Finished(isSuccess = false))

    fun trackEvent(event: CommunityListEvent) {
        analyticsUseCase.trackEvent(AnalyticEvent(event.type, emptyMap(), sessionId))
    }

    private fun send(effect: CommunityListEffect) {
        effects.trySend(CommunityListScreenState(effect))
    }

    /**
     * Loads the first page of [listType], searched by [query], or with a [cursor] the page it starts,
     * added to the pages loaded. Lists one can share to are the ones one can post in (all) and those one follows.
     */
    private fun load(listType: ListType, query: String?, cursor: String? = null) {
        val communityQuery = CommunityQuery(query)
        val request = when (listType) {
            ListType.ALL, ListType.SEARCH_ALL ->
                cursor?.let { PageRequestValues.MoreAll(communityQuery, PAGE_SIZE, it) } ?: PageRequestValues.InitialAll(communityQuery, PAGE_SIZE)
            ListType.WRITABLE, ListType.SEARCH_WRITABLE, ListType.SHAREABLE_ALL, ListType.SEARCH_SHAREABLE_ALL ->
                cursor?.let { PageRequestValues.MoreWritable(communityQuery, PAGE_SIZE, it) } ?: PageRequestValues.InitialWritable(communityQuery, PAGE_SIZE)
            ListType.FOLLOWED, ListType.SEARCH_FOLLOWED, ListType.SHAREABLE_FOLLOWED, ListType.SEARCH_SHAREABLE_FOLLOWED ->
                cursor?.let { PageRequestValues.MoreFollowed(communityQuery, PAGE_SIZE, it) } ?: PageRequestValues.InitialFollowed(communityQuery, PAGE_SIZE)
            ListType.NONE -> return
        }
        if (cursor == null) cursors.remove(listType)
        store dispatch { it.withList(listType, null, LoadState.Loading) }
        handler.execute(
            CommunityPageLoadUseCase(request, remoteDataSource),
            object : UseCase.Callback<UseCase.ResponseValue, ErrorMessage> {
                override fun onSuccess(response: UseCase.ResponseValue) {
                    val communities = (response as CommunityPageLoadUseCase.ResponseValue).results
                        .map { it as ApiCommunity }
                        .map { api -> Community(api.uid, api.title, ProviderUriMapper.entries.find { it.name == api.membership }) }
                    // A next page is added to the pages loaded, each community once.
                    val shown = (pages[listType].takeIf { cursor != null }.orEmpty() + communities).distinctBy(Community::id)
                    if ((request is PageRequestValues.InitialFollowed || request is PageRequestValues.MoreFollowed) && query == null) {
                        store dispatch {
                            it.copy(followedCommunityIds = shown.map(Community::id), loadingState = LoadingState.Loaded)
                        }
                    }
                    // An answer to a query no longer asked is dropped.
                    if (store.state.query != query) return
                    pages[listType] = shown
                    response.cursor?.let { cursors[listType] = it }
                    val refreshState = if (shown.isEmpty()) LoadState.Empty else LoadState.Success
                    store dispatch { it.withList(listType, shown, refreshState) }
                }

                override fun onError(error: ErrorMessage) {
                    if (store.state.query != query) return
                    // A next page that failed is asked for again at the next scroll to the end.
                    cursor?.let { cursors[listType] = it }
                    store dispatch { it.withList(listType, null, LoadState.Error(error)) }
                }
            },
        )
    }

    /**
     * The state with [listType]'s refresh state, and its communities where given: the searched
     * ones kept in the state, the others in their cached list.
     */
    private fun CommunityState.withList(listType: ListType, communities: List<Community>?, refreshState: LoadState): CommunityState {
        if (communities != null) {
            when (listType) {
                ListType.ALL -> allCommunities.value = communities
                ListType.FOLLOWED -> followedCommunities.value = communities
                ListType.WRITABLE -> writableCommunities.value = communities
                ListType.SHAREABLE_ALL -> shareableAllCommunities.value = communities
                ListType.SHAREABLE_FOLLOWED -> shareableFollowedCommunities.value = communities
                else -> Unit
            }
        }
        return when (listType) {
            ListType.NONE -> this
            ListType.ALL -> copy(allRefreshState = refreshState)
            ListType.FOLLOWED -> copy(followedRefreshState = refreshState)
            ListType.WRITABLE -> copy(writableRefreshState = refreshState)
            ListType.SHAREABLE_ALL -> copy(shareableAllRefreshState = refreshState)
            ListType.SHAREABLE_FOLLOWED -> copy(shareableFollowedRefreshState = refreshState)
            ListType.SEARCH_ALL -> copy(
                searchAllCommunities = communities ?: searchAllCommunities, searchAllRefreshState = refreshState,
            )
            ListType.SEARCH_FOLLOWED -> copy(
                searchFollowedCommunities = communities ?: searchFollowedCommunities, searchFollowedRefreshState = refreshState,
            )
            ListType.SEARCH_WRITABLE -> copy(
                searchWritableCommunities = communities ?: searchWritableCommunities, searchWritableRefreshState = refreshState,
            )
            ListType.SEARCH_SHAREABLE_ALL -> copy(
                searchShareableAllCommunities = communities ?: searchShareableAllCommunities,
                searchShareableAllRefreshState = refreshState,
            )
            ListType.SEARCH_SHAREABLE_FOLLOWED -> copy(
                searchShareableFollowedCommunities = communities ?: searchShareableFollowedCommunities,
                searchShareableFollowedRefreshState = refreshState,
            )
        }
    }

    private companion object {
        const val PAGE_SIZE = 50
    }
}
