package feeddata

import errors.LoadError

/** How a load of the feed went. */
sealed class FeedResult {
    /** A page was loaded; cursor: the next page's, hasMore: there is one. */
    data class Success(val cursor: String?, val hasMore: Boolean) : FeedResult()

    /** The feed has nothing. */
    data object Empty : FeedResult()

    /** The load failed; code -2: the backend could not be reached. */
    data class Error(val error: LoadError) : FeedResult()
}
