package result

import errors.LoadError

/** A page loaded into the cache: how many there are in all, the next page, and whether more may follow; or why it failed. */
sealed class PageResult {
    data class Success(val total: Int, val nextPage: Int?, val hasMore: Boolean) : PageResult()
    data class Failure(val error: LoadError) : PageResult()
}
