/*
 * Holds a document list's query, paging and error state and merges it into combinedLiveData for
 * the UI. A SetQuery command feeds queryLiveData, whose switchMap builds a new PagedList from a
 * DocumentDataSourceFactory; that factory's data sources call back into fetchPage and
 * fetchPageWithCursor on the network executor. Each fetch first pushes a loading update and then a
 * loaded or failed one through updateViewState and notifyError. This way viewState tracks the
 * load, and networkState gathers errors shown over an already filled list. Refresh and Retry go
 * through lambdas bound to the newest factory, so they act only on the current query's list.
 */
package documents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import content.ContentUseCase
import app.documents.Command
import app.documents.DocumentListState
import app.documents.NetworkState
import app.documents.Query
import app.documents.SearchResult
import errors.ErrorMessage
import app.network.NetworkTaskScheduler
import app.state.ViewStateUpdate
import app.upload.MediaPickerUseCase
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import java.util.LinkedList

class DocumentListViewModel(
    private val contentUseCase: ContentUseCase,
    private val mediaPickerUseCase: MediaPickerUseCase,
    private val networkTaskScheduler: NetworkTaskScheduler,
) : ViewModel() {

    companion object

    /**
     * Last query passed to setQuery, including null; handleCommand compares against it to skip
     * repeated SetQuery commands.
     */
    private var lastQuery: Query? = null
    /**
     * Both are replaced by createPagedList for each new query and stay null until the first query
     * arrives, so Retry and Refresh do nothing before then.
     */
    private var retryAction: (() -> Unit?)? = null
    private var refreshAction: (() -> Unit?)? = null

    /**
     * viewState is the copy that updateViewState derives from; viewStateLiveData gets each new
     * value posted so mergeViewState sees it on the main thread.
     */
    private val viewStateLiveData = MutableLiveData<InternalDocumentListViewState>()
    private var viewState: InternalDocumentListViewState = InternalDocumentListViewState()

    val networkStateLiveData = MutableLiveData<NetworkState>()
    /**
     * appendError and dismissError read and replace this field, so they build on the latest value
     * rather than on whatever observers have received so far.
     */
    private var networkState: NetworkState = NetworkState.Idle

    private val queryLiveData = MutableLiveData<Query?>()
    /**
     * Each new query swaps in a fresh PagedList; setQuery only sets non-null values, so the !!
     * here cannot meet null from it.
     */
    private val pagedList = queryLiveData.switchMap {
        createPagedList(it!!)
    }

    /**
     * Loading and error flags of the current fetch; mergeViewState copies all four into
     * DocumentListState.
     */
    private data class InternalDocumentListViewState(
        val errorMessage: ErrorMessage? = null,
        val errorMessageLoadingMore: ErrorMessage? = null,
        val isLoading: Boolean = false,
        val isLoadingMore: Boolean = false
    )

    /**
     * postValue lets this run on the fetch executor's thread; the field changes at once while
     * observers get the value later on the main thread.
     */
    private fun setNetworkState(networkState: NetworkState) {
        this.networkState = networkState
        networkStateLiveData.postValue(networkState)
    }

    /**
     * Same split as setNetworkState: the field changes immediately, and LiveData delivery is
     * deferred to the main thread.
     */
    private fun setViewState(viewState: InternalDocumentListViewState) {
        this.viewState = viewState
        viewStateLiveData.postValue(viewState)
    }

    /**
     * Wires a new factory to the executor of networkTaskScheduler and replaces refreshAction and
     * retryAction so they target the source this factory most recently posted. sourceLiveData is
     * filled by postValue, so right after a source is created its value can still be null or an
     * earlier source, and the lambdas then do nothing or act on that one.
     */
    private fun createPagedList(query: Query): LiveData<PagedList<Any>> {
        val sourceFactory = DocumentDataSourceFactory(this, query, networkTaskScheduler.executor)
        refreshAction = { sourceFactory.sourceLiveData.value?.invalidate() }
        retryAction = { sourceFactory.sourceLiveData.value?.retry() }
        // Pages of 30 with no placeholders; the data source passes requestedLoadSize as the page
        // argument, so both the first load and each later load ask for 30.
        val config = PagedList.Config.Builder().apply {
            setEnablePlaceholders(false)
            setInitialLoadSizeHint(30)
            setPageSize(30)
        }.build()
        // Loads run on the same executor the data sources use for retries, off the main thread,
        // which is why the fetch code posts rather than sets LiveData values.
        return LivePagedListBuilder(sourceFactory, config).run {
            setFetchExecutor(networkTaskScheduler.executor)
            build()
        }
    }

    /**
     * pagedList is declared above this, so it is already built when addSource registers it. Each
     * source merges only its own fields into the current DocumentListState, starting from a
     * default one on the first emission. A view-state change therefore keeps the list, and a new
     * list keeps the flags.
     */
    val combinedLiveData: LiveData<DocumentListState> = MediatorLiveData<DocumentListState>().apply {
        addSource(viewStateLiveData) {
            mergeViewState(this, it)
        }
        addSource(pagedList) {
            mergeContentState(this, it)
        }
    }

    /**
     * Starts with isLoading true so the first merged state shows loading before any fetch reports.
     */
    init {
        setViewState(InternalDocumentListViewState(isLoading = true))
    }

    private fun mergeViewState(liveData: MediatorLiveData<DocumentListState>, viewState: InternalDocumentListViewState) {
        val currentState = liveData.value ?: DocumentListState()
        liveData.setValue(currentState.copy(
            errorMessage = viewState.errorMessage,
            errorMessageLoadingMore = viewState.errorMessageLoadingMore,
            isLoading = viewState.isLoading,
            isLoadingMore = viewState.isLoadingMore
        ))
    }

    private fun mergeContentState(liveData: MediatorLiveData<DocumentListState>, contentParent: PagedList<Any>?) {
        val currentState = liveData.value ?: DocumentListState()
        liveData.setValue(currentState.copy(
            contentParent = contentParent
        ))
    }

    /**
     * Synchronized with dismissError because both read networkState and replace it from different
     * threads. Earlier errors are kept only when the current state is Errors with loadingMore
     * true; otherwise the list restarts. Example: Errors([a], loadingMore = true) plus message b
     * gives Errors([a, b], true); Errors([a], false) or Idle plus b gives Errors([b], false).
     */
    @Synchronized
    private fun appendError(message: String) {
        val errors = LinkedList<ErrorMessage>()
        val networkState = networkState as? NetworkState.Errors
        if (networkState?.loadingMore == true) {
            errors.addAll(networkState.errors)
        }
        errors.add(ErrorMessage.of(message))
        setNetworkState(NetworkState.Errors(errors, networkState?.loadingMore ?: false))
    }

    /**
     * Runs on the fetch executor for the first page. The Loading update comes before the blocking
     * search so the UI shows progress, and the result is returned unchanged to the data source,
     * which either delivers it or stores a retry.
     */
    private fun fetchPageFromNetwork(query: Query.Search, page: Int): SearchResult {
        ViewStateUpdate.Loading().apply {
            updateViewState(this)
            notifyError(this)
        }
        val result = mediaPickerUseCase.search(query.text, query.filter, page, query.sort)
        when (result) {
            is app.documents.SearchResult.Success -> {
                ViewStateUpdate.Loaded(result.items).apply {
                    updateViewState(this)
                    notifyError(this)
                }
            }
            is app.documents.SearchResult.Error -> {
                ViewStateUpdate.Failed(result.message).apply {
                    updateViewState(this)
                    notifyError(this)
                }
            }
        }
        return result
    }

    /**
     * Same sequence as fetchPageFromNetwork, but reads the folder through contentUseCase for a
     * Folder query.
     */
    private fun fetchPageFromCache(query: Query.Folder, page: Int): SearchResult {
        ViewStateUpdate.Loading().apply {
            updateViewState(this)
            notifyError(this)
        }
        val result = contentUseCase.fetchFolder(query.folderId, page, query.sort)
        when (result) {
            is app.documents.SearchResult.Success -> {
                ViewStateUpdate.Loaded(result.items).apply {
                    updateViewState(this)
                    notifyError(this)
                }
            }
            is app.documents.SearchResult.Error -> {
                ViewStateUpdate.Failed(result.message).apply {
                    updateViewState(this)
                    notifyError(this)
                }
            }
        }
        return result
    }

    /**
     * Used for later pages: it reports LoadingMore, then LoadedMore or FailedMore, so failures
     * land in errorMessageLoadingMore instead of in the whole list's errorMessage.
     */
    private fun fetchPageWithCursorFromNetwork(query: Query.Search,
                                               page: Int,
                                               cursor: String): SearchResult {
        ViewStateUpdate.LoadingMore().apply {
            updateViewState(this)
            notifyError(this)
        }
        val result = mediaPickerUseCase.searchWithCursor(query.text,
            query.filter,
            page,
            cursor,
            query.sort
        )
        when (result) {
            is app.documents.SearchResult.Success -> {
                ViewStateUpdate.LoadedMore(result.items).apply {
                    updateViewState(this)
                    notifyError(this)
                }
            }
            is app.documents.SearchResult.Error -> {
                ViewStateUpdate.FailedMore(result.message).apply {
                    updateViewState(this)
                    notifyError(this)
                }
            }
        }
        return result
    }

    /**
     * Folder counterpart of fetchPageWithCursorFromNetwork; contentUseCase takes the cursor before
     * the page, unlike searchWithCursor.
     */
    private fun fetchPageWithCursorFromCache(query: Query.Folder,
                                             page: Int,
                                             cursor: String): SearchResult {
        ViewStateUpdate.LoadingMore().apply {
            updateViewState(this)
            notifyError(this)
        }
        val result = contentUseCase.fetchFolderWithCursor(query.folderId,
            cursor,
            page,
            query.sort
        )
        when (result) {
            is app.documents.SearchResult.Success -> {
                ViewStateUpdate.LoadedMore(result.items).apply {
                    updateViewState(this)
                    notifyError(this)
                }
            }
            is app.documents.SearchResult.Error -> {
                ViewStateUpdate.FailedMore(result.message).apply {
                    updateViewState(this)
                    notifyError(this)
                }
            }
        }
        return result
    }

    /**
     * Drops one queued error. Only an Errors state with loadingMore true keeps a queue: its first
     * error is removed, and the state becomes Idle once none remain. For example, Errors([a, b],
     * true) becomes Errors([b]). Any other state becomes Idle.
     */
    @Synchronized
    private fun dismissError() {
        val errors = networkState as? NetworkState.Errors
        val newNetworkState = if (errors?.loadingMore == true) {
            val newErrors = LinkedList(errors.errors).apply { removeFirst() }
            if (newErrors.isEmpty()) {
                NetworkState.Idle
            } else {
                NetworkState.Errors(newErrors)
            }
        } else {
            NetworkState.Idle
        }
        setNetworkState(newNetworkState)
    }

    /**
     * For Failed, this and updateViewState split the case: with items already shown the message
     * goes to networkState, otherwise to errorMessage. FailedMore also goes to networkState only
     * when the list has items; loading and success updates change nothing here.
     */
    private fun notifyError(viewStateUpdate: ViewStateUpdate) {
        when (viewStateUpdate) {
            is ViewStateUpdate.Failed -> {
                if (pagedList.value?.isNotEmpty() == true) {
                    appendError(viewStateUpdate.message)
                }
            }
            is ViewStateUpdate.FailedMore -> {
                if (pagedList.value?.isNotEmpty() == true) {
                    appendError(viewStateUpdate.message)
                }
            }
            else -> {}
        }
    }

    /**
     * Maps each update to the four flags, always starting from the stored viewState. Every case
     * sets all four, so at most one of isLoading and isLoadingMore is true and a success wipes
     * both error messages.
     */
    private fun updateViewState(viewStateUpdate: ViewStateUpdate) {
        val viewState = when (viewStateUpdate) {
            is ViewStateUpdate.Loaded -> {
                viewState.copy(
                    errorMessage = null,
                    errorMessageLoadingMore = null,
                    isLoading = false,
                    isLoadingMore = false
                )
            }
            is ViewStateUpdate.LoadedMore -> {
                viewState.copy(
                    errorMessage = null,
                    errorMessageLoadingMore = null,
                    isLoading = false,
                    isLoadingMore = false
                )
            }
            is ViewStateUpdate.Failed -> {
                // With items already listed the message is left to notifyError, which adds it to
                // networkState, so errorMessage stays null.
                viewState.copy(
                    errorMessage = if (pagedList.value?.isNotEmpty() == true) null
                                   else ErrorMessage.of(viewStateUpdate.message),
                    errorMessageLoadingMore = null,
                    isLoading = false,
                    isLoadingMore = false
                )
            }
            is ViewStateUpdate.FailedMore -> {
                viewState.copy(
                    errorMessage = null,
                    errorMessageLoadingMore = ErrorMessage.of(viewStateUpdate.message),
                    isLoading = false,
                    isLoadingMore = false
                )
            }
            is ViewStateUpdate.Loading -> {
                viewState.copy(
                    errorMessage = null,
                    errorMessageLoadingMore = null,
                    isLoading = true,
                    isLoadingMore = false
                )
            }
            is ViewStateUpdate.LoadingMore -> {
                viewState.copy(
                    errorMessage = null,
                    errorMessageLoadingMore = null,
                    isLoading = false,
                    isLoadingMore = true
                )
            }
        }
        setViewState(viewState)
    }

    /**
     * A null query only clears lastQuery and leaves the current list in place; a later SetQuery
     * equal to the old query then counts as new and rebuilds the list.
     */
    private fun setQuery(query: Query?) {
        lastQuery = query
        if (query != null) {
            queryLiveData.setValue(query)
        }
    }

    /**
     * Called by the data source from the paging executor; Search queries go to mediaPickerUseCase
     * and Folder queries to contentUseCase. As an expression without else, this when compiles only
     * because Search and Folder cover every Query.
     */
    fun fetchPage(query: Query, page: Int): SearchResult {
        return when (query) {
            is Query.Search -> {
                fetchPageFromNetwork(query, page)
            }
            is Query.Folder -> {
                fetchPageFromCache(query, page)
            }
        }
    }

    fun fetchPageWithCursor(query: Query, page: Int, cursor: String): SearchResult {
        return when (query) {
            is Query.Search -> {
                fetchPageWithCursorFromNetwork(query, page, cursor)
            }
            is Query.Folder -> {
                fetchPageWithCursorFromCache(query, page, cursor)
            }
        }
    }

    fun handleCommand(command: Command) {
        when (command) {
            is Command.SetQuery -> {
                // Compared with !=, so a query equal to the current one is ignored and does not
                // reset paging.
                if (command.query != lastQuery) {
                    setQuery(command.query)
                }
            }
            Command.DismissError -> {
                dismissError()
            }
            Command.Refresh -> {
                // Refresh invalidates the current source so paging asks the factory for a new one
                // and reloads from the first page; Retry reruns only the load that last failed.
                refreshAction?.invoke()
            }
            Command.Retry -> {
                retryAction?.invoke()
            }
        }
    }
}
