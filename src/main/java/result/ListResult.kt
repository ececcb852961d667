package result

import errors.LoadError

/** A list loaded and saved in the cache, or why it failed. */
sealed class ListResult {
    object Saved : ListResult()
    data class Failure(val error: LoadError) : ListResult()
}
