package app.documents

/**
 * One page of documents with the cursor of the next page (null on the last page), or the
 * message of why the page could not be loaded.
 */
sealed class SearchResult {
    data class Success(val items: List<Any>, val nextCursor: String?) : SearchResult()

    data class Error(val message: String) : SearchResult()
}
