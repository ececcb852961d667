/*
 * Builds a new DocumentPageDataSource each time paging asks for one, giving it the shared view
 * model, query and retry executor, and posts that newest source so callers can invalidate or retry
 * it.
 */
package documents

import androidx.lifecycle.MutableLiveData
import app.documents.Query
import androidx.paging.DataSource
import java.util.concurrent.Executor

class DocumentDataSourceFactory(private val documentListViewModel: DocumentListViewModel,
                                private val query: Query,
                                private val retryExecutor: Executor
) : DataSource.Factory<Any, Any>() {

    val sourceLiveData = MutableLiveData<DocumentPageDataSource>()

    override fun create(): DataSource<Any, Any> {
        return DocumentPageDataSource(documentListViewModel, query, retryExecutor).apply {
            sourceLiveData.postValue(this)
        }
    }
}
