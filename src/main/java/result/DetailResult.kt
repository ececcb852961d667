package result

import errors.LoadError

/** A detail loaded and saved in the cache, or why it failed. */
sealed class DetailResult {
    object Saved : DetailResult()
    data class Failure(val error: LoadError) : DetailResult()
}
