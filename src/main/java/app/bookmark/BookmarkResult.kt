package app.bookmark

/** What saving or unsaving an item gave. */
sealed class BookmarkResult {
    /** The item is now saved ([isSaved]) or no longer. */
    data class Saved(val isSaved: Boolean) : BookmarkResult()
}
