/*
 * Runs the search screen as a small state machine. Events arrive through dispatch or onAction.
 * Query edits and filter picks come back through the callbacks that render places in the toolbar
 * and filter state. Every path updates the private fields below and then calls render, which
 * rebuilds paginationState and viewState from those fields alone. Navigation and closing go out
 * separately through state. A single job holds the running search, and each new search cancels it
 * first, so only the latest query's response is ever rendered.
 */
package searchhost

import analytics.ExternalLink
import analytics.TrackingManager
import java.util.Locale

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.DispatcherProvider
import app.link.LinkResolver
import app.network.ApiClient
import app.search.normalize.CompositeQueryTransformer
import app.search.normalize.DiacriticsQueryTransformer
import app.search.normalize.LowercaseQueryTransformer
import app.search.normalize.QueryTransformer
import com.calvinor.android.http.model.request.SearchRequest
import com.calvinor.android.http.model.response.ApiSearchListResponse
import filter.SearchFilterState
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import links.LinkTarget
import loading.LoaderState
import pagination.PaginationState
import placeholder.PlaceholderState
import searchaction.SearchAction
import searchaction.SearchEvent
import searchresult.SearchItem
import searchresult.SearchResult
import searchstate.LoadType
import searchstate.SearchGlobalState
import searchstate.SearchScreenState
import searchstate.SearchViewState
import snackbar.SnackbarError
import textresource.TextResource
import toolbar.ToolbarState
import web.WebLink

/**
 * The global search: the query typed in the toolbar is normalised and sent to the backend a moment
 * after typing stops; results come a page at a time, filtered by type. An address that [linkResolver]
 * tells to be the organisation's is opened as that link (in the app), any other in the web page screen.
 * A search submitted, a next page and a result opened go to the search analytics, through [trackingManager].
 */
class SearchViewModel(
    private val apiClient: ApiClient,
    private val dispatcherProvider: DispatcherProvider,
    private val linkResolver: LinkResolver,
    private val queryTransformer: QueryTransformer =
        CompositeQueryTransformer(LowercaseQueryTransformer(), DiacriticsQueryTransformer()),
    private val trackingManager: TrackingManager,
) : ViewModel() {

    /** The result types one can filter by, and what each asks the backend for. */
    private enum class TypeFilter(val label: String, val types: List<String>) {
        /**
         * ALL asks for every type listed here. Each label is both the text of the filter option
         * and the key onFilterSelected looks up, so labels must stay distinct.
         */
        ALL("All", listOf("POST", "USER", "COMMUNITY", "CONTENT", "VIDEO", "WEBPAGE", "URL")),
        POSTS("Posts", listOf("POST")),
        PEOPLE("People", listOf("USER")),
        COMMUNITIES("Communities", listOf("COMMUNITY")),
        CONTENT("Articles", listOf("CONTENT")),
        VIDEOS("Videos", listOf("VIDEO")),
    }

    /**
     * LOADING is a first page under a full-screen loader, REFRESHING a first page under
     * pull-to-refresh, and LOADING_MORE a later page with a list loader. FAILED is set only after
     * a failed first page.
     */
    private enum class Status { IDLE, LOADING, REFRESHING, LOADING_MORE, FAILED }

    private val _state = MutableLiveData<SearchGlobalState>()
    val state: LiveData<SearchGlobalState> = _state

    private val _viewState = MutableLiveData<SearchViewState>()
    val viewState: LiveData<SearchViewState> = _viewState

    private val _paginationState = mutableStateOf(PaginationState())
    val paginationState: State<PaginationState> = _paginationState

    private var query = ""
    private var typeFilter = TypeFilter.ALL
    private var results = emptyList<SearchResult>()
    /**
     * The backend's count of all matches, not of loaded ones. The check results.size < total
     * decides whether more pages exist.
     */
    private var total = 0
    private var page = 0
    private var status = Status.IDLE
    private var loadType = LoadType.FirstPage
    private var snackbarError: SnackbarError? = null
    private var job: Job? = null

    /**
     * Renders once so that observers start with the Initial screen before any event arrives.
     */
    init {
        render()
    }

    fun dispatch(event: SearchEvent) = onAction(event)

    fun onAction(action: SearchAction) {
        when (action) {
            SearchAction.Back, SearchEvent.Back -> _state.value = SearchGlobalState.Finish
            // Replaces any earlier Finish or ResultSelected, so the activity goes back to showing
            // the search.
            SearchEvent.Load, is SearchEvent.Navigate -> _state.value = SearchGlobalState.Show
            // The tag comes again with every view of the screen; it only fills an empty search.
            is SearchEvent.TagSelected -> if (query.isEmpty()) onQueryChanged(action.tag)
            // Only loads from IDLE, so a load already running or a failed first page gets no extra
            // page. For example, with total 45 and 40 loaded it asks for page 2; with 45 loaded it
            // does nothing.
            SearchEvent.LoadMore -> if (status == Status.IDLE && results.size < total) load(page + 1)
            SearchEvent.Refresh -> load(0, Status.REFRESHING)
            is SearchEvent.ScreenDisplayed -> Unit
        }
    }

    private fun onQueryChanged(text: String) {
        query = text
        // The filter shows only beside results: a new query searches every type again.
        typeFilter = TypeFilter.ALL
        // Cancels the pending delay or request for the previous text. Fast typing therefore sends
        // one request, 300 ms after the last keystroke.
        job?.cancel()
        // A blank text clears the results and leads render to the Initial screen, with no request
        // made.
        if (text.isBlank()) {
            results = emptyList()
            status = Status.IDLE
            render()
        } else {
            // The loader shows at once, during the delay, not only when the request starts.
            status = Status.LOADING
            render()
            job = viewModelScope.launch {
                delay(TYPING_DELAY_MILLIS)
                search(0)
            }
        }
    }

    private fun onFilterSelected(label: String) {
        // Throws if no TypeFilter has this label. The options render offers are exactly these
        // labels.
        val selected = TypeFilter.values().first { it.label == label }
        // Picking the current filter again does nothing. Any other filter reloads from page 0
        // under the full-screen loader.
        if (selected != typeFilter) {
            typeFilter = selected
            load(0, Status.LOADING)
        }
    }

    private fun load(nextPage: Int, loadStatus: Status = Status.LOADING_MORE) {
        // There is nothing to load for a blank query, for example on a Refresh from the Initial
        // screen.
        if (query.isBlank()) return
        job?.cancel()
        status = loadStatus
        render()
        job = viewModelScope.launch { search(nextPage) }
    }

    private suspend fun search(nextPage: Int) {
        snackbarError = null
        // The text sent is the trimmed query passed through queryTransformer. The query shown in
        // the toolbar stays as typed.
        val request = SearchRequest(queryTransformer.transform(query.trim()), nextPage, PAGE_SIZE)
        // Timed from before the dispatcher switch, so the tracked response time includes it.
        val started = System.currentTimeMillis()
        // An unsuccessful HTTP response and an IOException both end as a null body. Other
        // exceptions are not caught, including the CancellationException of a job cancelled by a
        // newer search, so a cancelled search never reaches render.
        val body = try {
            withContext(dispatcherProvider.io) { apiClient.search(typeFilter.types, request) }
                .takeIf { it.isSuccessful }?.body()
        } catch (e: IOException) {
            null
        }
        if (body == null) {
            // A failed first page replaces the screen with the error placeholder. A failed later
            // page keeps the shown results and reports through the snackbar, returning to IDLE so
            // that LoadMore can try again.
            if (nextPage == 0) status = Status.FAILED else {
                status = Status.IDLE
                snackbarError = SnackbarError("More results could not be loaded. Please try again.")
            }
        } else {
            // Items that toResult cannot map are dropped, so a page may hold fewer than PAGE_SIZE
            // results. Page 0 replaces the list; later pages append to it.
            val pageResults = body.items.orEmpty().mapNotNull { toResult(it) }
            results = if (nextPage == 0) pageResults else results + pageResults
            total = body.total
            page = nextPage
            val responseTime = System.currentTimeMillis() - started
            // Only successful loads are tracked: page 0 as a submitted search, later pages as a
            // next page.
            trackingManager.track(
                if (nextPage == 0) ExternalLink.SearchSubmit(language, responseTime) else ExternalLink.NextPage(language, responseTime),
            )
            loadType = if (nextPage == 0) LoadType.FirstPage else LoadType.NextPage
            status = Status.IDLE
        }
        render()
    }

    private fun toResult(apiItem: ApiSearchListResponse.Item): SearchResult? {
        var result: SearchResult? = null
        // A link is kept only for URL items whose address linkResolver resolves to neither a web
        // target nor a web page. Its presence decides at click time between Open and Navigate.
        val link = apiItem.url?.takeIf { apiItem.type == "URL" }?.let(linkResolver::resolve)?.takeIf { it !is LinkTarget.Web && it !is WebLink.Page }
        // The click handler reads result only when clicked, after it has been assigned below. A
        // null result means the item was dropped and is never shown.
        val item = SearchItem(apiItem.id, apiItem.title.orEmpty(), apiItem.text.orEmpty()) {
            result?.let {
                trackingManager.track(
                    ExternalLink.OpenItem(language, results.indexOf(it) + 1, apiItem.url ?: apiItem.id, apiItem.type.orEmpty(), it.item.title),
                )
                // The !! holds because link is non-null only when url was. The tracked position is
                // 1-based, and 0 if the result is no longer in results.
                _state.value = if (link != null) SearchGlobalState.ResultSelected.Open(it, apiItem.url!!, link, it.item.title)
                else SearchGlobalState.ResultSelected.Navigate(it)
            }
        }
        // Unknown types map to null, as do WEBPAGE and URL items without an address.
        result = when (apiItem.type) {
            "POST" -> SearchResult.Post(item)
            "USER" -> SearchResult.User(item)
            "COMMUNITY" -> SearchResult.Space(item)
            "CONTENT" -> SearchResult.Content(item)
            "VIDEO" -> SearchResult.Video(item)
            "VIDEO_LINK" -> SearchResult.VideoLink(item)
            "WEBPAGE" -> apiItem.url?.let { SearchResult.Webpage(item, it) }
            "URL" -> apiItem.url?.let { SearchResult.Url(item, it, TextResource.Text(item.title)) }
            else -> null
        }
        return result
    }

    /**
     * Read on each use, so a change of the device language shows in the next tracked event.
     */
    private val language: String get() = Locale.getDefault().language

    private fun render() {
        // hasMore compares loaded results with total; for example, 20 of 45 gives true.
        _paginationState.value = PaginationState(
            hasMore = results.size < total,
            isLoading = status == Status.LOADING_MORE,
        )
        val toolbar = ToolbarState(
            title = "Search",
            query = query,
            hint = "Search posts, people, communities, articles and videos",
            onQueryChange = ::onQueryChanged,
            onBack = { onAction(SearchAction.Back) },
        )
        // Branch order matters. FAILED is checked before the empty list, so a failed first search
        // shows the error rather than No results. A refresh that returns nothing lands on Empty.
        val screenState = when {
            query.isBlank() -> SearchScreenState.Initial(toolbar)
            status == Status.LOADING -> SearchScreenState.Loading(toolbar, SearchScreenState.Loading.Content(LoaderState.FULL_SCREEN))
            status == Status.FAILED -> SearchScreenState.Error(
                toolbar,
                PlaceholderState("Something went wrong", "The search could not be done. Pull down to try again."),
            )
            results.isEmpty() -> SearchScreenState.Empty(
                toolbar,
                PlaceholderState("No results", "Nothing matches \"${query.trim()}\". Try other words or another filter."),
            )
            else -> SearchScreenState.Data(
                toolbar = toolbar,
                query = query.trim(),
                results = results,
                resultCount = total,
                primaryFilter = SearchFilterState(
                    label = "Type",
                    options = TypeFilter.values().map { it.label },
                    selected = typeFilter.label,
                    onSelected = ::onFilterSelected,
                ),
                secondaryFilter = null,
                isRefreshing = status == Status.REFRESHING,
                loaderState = if (status == Status.LOADING_MORE) LoaderState.LIST_ITEM else null,
                loadType = loadType,
                snackbarError = snackbarError,
            )
        }
        _viewState.value = SearchViewState.Content(screenState)
    }

    private companion object {
        const val PAGE_SIZE = 20
        const val TYPING_DELAY_MILLIS = 300L
    }
}
