package documents

import app.documents.Query
import app.documents.SearchResult
import d8.s_2
import java.util.concurrent.Executor

/**
 * A failed load stores a pendingRetry that repeats the same call with the same params and
 * callback. A successful load clears it.
 */
class DocumentPageDataSource(
    private val documentListViewModel: DocumentListViewModel,
    private val query: Query,
    private val retryExecutor: Executor
) : s_2<Any, Any>() {

    private var pendingRetry: (() -> Unit)? = null

    /**
     * The key in params.a must be a String cursor; any other type makes this cast throw.
     */
    override fun k(params: s_2.d_2<Any>, callback: s_2.a_2<Any, Any>) {
        when (val searchResult = documentListViewModel.fetchPageWithCursor(
            query, params.b, params.a as String
        )) {
            is SearchResult.Success -> {
                pendingRetry = null
                callback.a(searchResult.items, searchResult.nextCursor)
            }
            is SearchResult.Error -> {
                // The retry runs k again, not the initial-page method o.
                pendingRetry = { loadInitialAsync(this, params, callback) }
            }
        }
    }

    override fun m(params: s_2.d_2<Any>, callback: s_2.a_2<Any, Any>) {
    }

    override fun o(params: s_2.c_2<Any>, callback: s_2.b_2<Any, Any>) {
        when (val searchResult = documentListViewModel.fetchPage(query, params.a)) {
            is SearchResult.Success -> {
                pendingRetry = null
                callback.b(searchResult.items, null, searchResult.nextCursor)
            }
            is SearchResult.Error -> {
                pendingRetry = { loadAfterAsync(this, params, callback) }
            }
        }
    }

    private fun loadInitialAsync(dataSource: DocumentPageDataSource,
                                 params: s_2.d_2<Any>,
                                 callback: s_2.a_2<Any, Any>) {
        dataSource.k(params, callback)
    }

    private fun loadAfterAsync(dataSource: DocumentPageDataSource,
                               params: s_2.c_2<Any>,
                               callback: s_2.b_2<Any, Any>) {
        dataSource.o(params, callback)
    }

    private fun runRetry(action: () -> Unit) {
        action.invoke()
    }

    fun retry() {
        // Taking and clearing the action first means a second retry() before the first has run
        // does nothing. If the repeated call fails, it stores a fresh pendingRetry.
        val action = pendingRetry
        pendingRetry = null
        if (action != null) {
            // Runs on retryExecutor, not on the caller's thread.
            retryExecutor.execute { runRetry(action) }
        }
    }
}
