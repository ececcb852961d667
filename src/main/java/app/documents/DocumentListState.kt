package app.documents

import androidx.paging.PagedList
import errors.ErrorMessage

/**
 * What the document list shows: the documents paged in so far, the error of the first page or of
 * a further page, and whether either is loading.
 */
data class DocumentListState(
    val contentParent: PagedList<Any>? = null,
    val errorMessage: ErrorMessage? = null,
    val errorMessageLoadingMore: ErrorMessage? = null,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
)
