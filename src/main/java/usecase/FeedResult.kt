package usecase

import errors.LoadError

/**
 * A page of a space's feed: its items and the cursor of the next page (null on the last), none,
 * or why it failed.
 */
sealed class FeedResult {
    data class Loaded(val items: List<Any>, val nextCursor: String?) : FeedResult()
    data object Empty : FeedResult()
    data class Failed(val error: LoadError) : FeedResult()
}

/**
 * A space's posts: loaded, none, or why they failed.
 */
sealed class PostsResult {
    data class Loaded(val items: List<Any>) : PostsResult()
    data object Empty : PostsResult()
    data class Failed(val error: LoadError) : PostsResult()
}
