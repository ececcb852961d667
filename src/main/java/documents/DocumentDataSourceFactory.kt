package documents

import androidx.lifecycle.h0_2
import app.documents.Query
import d8.e_2
import java.util.concurrent.Executor

class DocumentDataSourceFactory(private val documentListViewModel: DocumentListViewModel,
                                private val query: Query,
                                private val retryExecutor: Executor
) : e_2.c_2<Any, Any>() {

    val sourceLiveData = h0_2<DocumentPageDataSource>()

    /**
     * Each call creates a fresh data source and publishes it in sourceLiveData, which the view
     * model's refresh and retry actions read.
     */
    override fun b(): e_2<Any, Any> {
        return DocumentPageDataSource(documentListViewModel, query, retryExecutor).apply {
            sourceLiveData.o(this)
        }
    }
}
