package response

import app.learning.ListDetail

/** A page from the backend: its items, how many there are in all and the next page; or the failure. */
sealed class ListPageResult {
    data class Success(val items: List<ListDetail>, val total: Int, val nextPage: Int?) : ListPageResult()
    data class Error(val code: Int, val message: String?, val cause: Throwable?) : ListPageResult()
}
