package app.load

import errors.LoadError

/**
 * Outcome of one load attempt; Error carries the LoadError that stopped it.
 */
sealed class LoadResult {

  // All contents were loaded.
  data object Success : LoadResult()

  // There are no more contents to load.
  data object Empty : LoadResult()

  // Error while loading contents.
  data class Error(val error: LoadError) : LoadResult()
}
