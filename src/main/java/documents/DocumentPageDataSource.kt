/*
 * Loads document pages for one query by delegating to DocumentListViewModel, keyed by String
 * cursors returned with each page. A failed load leaves its callback unanswered and stores a
 * closure in pendingRetry, which retry later runs on retryExecutor; a successful load clears it.
 */
package documents

import app.documents.Query
import app.documents.SearchResult
import androidx.paging.PageKeyedDataSource
import java.util.concurrent.Executor

class DocumentPageDataSource(
    private val documentListViewModel: DocumentListViewModel,
    private val query: Query,
    private val retryExecutor: Executor
) : PageKeyedDataSource<Any, Any>() {

    /**
     * Holds at most one failed load; each new failure replaces the earlier one.
     */
    private var pendingRetry: (() -> Unit)? = null

    /**
     * The key in params.key must be a String cursor; any other type makes this cast throw.
     */
    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Any>, callback: PageKeyedDataSource.LoadCallback<Any, Any>) {
        // requestedLoadSize is passed as the page argument; the second value given to onResult
        // becomes the key for the next loadAfter.
        when (val searchResult = documentListViewModel.fetchPageWithCursor(
            query, params.requestedLoadSize, params.key as String
        )) {
            is SearchResult.Success -> {
                pendingRetry = null
                callback.onResult(searchResult.items, searchResult.nextCursor)
            }
            is SearchResult.Error -> {
                // The retry runs loadAfter again, not the initial-page method loadInitial.
                pendingRetry = { loadInitialAsync(this, params, callback) }
            }
        }
    }

    override fun loadBefore(params: PageKeyedDataSource.LoadParams<Any>, callback: PageKeyedDataSource.LoadCallback<Any, Any>) {
    }

    /**
     * A null previous key tells paging there is nothing before the first page. On error the
     * callback stays uncalled, so the initial load remains open until retry.
     */
    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Any>, callback: PageKeyedDataSource.LoadInitialCallback<Any, Any>) {
        when (val searchResult = documentListViewModel.fetchPage(query, params.requestedLoadSize)) {
            is SearchResult.Success -> {
                pendingRetry = null
                callback.onResult(searchResult.items, null, searchResult.nextCursor)
            }
            is SearchResult.Error -> {
                pendingRetry = { loadAfterAsync(this, params, callback) }
            }
        }
    }

    /**
     * Reruns loadAfter on the given source with the same params and callback; the retry stored by
     * loadAfter uses it.
     */
    private fun loadInitialAsync(dataSource: DocumentPageDataSource,
                                 params: PageKeyedDataSource.LoadParams<Any>,
                                 callback: PageKeyedDataSource.LoadCallback<Any, Any>) {
        dataSource.loadAfter(params, callback)
    }

    /**
     * Reruns loadInitial with the original initial params and callback, for the retry stored by
     * loadInitial.
     */
    private fun loadAfterAsync(dataSource: DocumentPageDataSource,
                               params: PageKeyedDataSource.LoadInitialParams<Any>,
                               callback: PageKeyedDataSource.LoadInitialCallback<Any, Any>) {
        dataSource.loadInitial(params, callback)
    }

    private fun runRetry(action: () -> Unit) {
        action.invoke()
    }

    /**
     * Clears pendingRetry before scheduling, so calling retry twice runs the stored load only
     * once; the load runs on retryExecutor, off the caller's thread.
     */
    fun retry() {
        val action = pendingRetry
        pendingRetry = null
        if (action != null) {
            retryExecutor.execute { runRetry(action) }
        }
    }
}
