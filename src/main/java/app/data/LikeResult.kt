package app.data

/** What liking or unliking a comment came to: done, or failed with its [Failure.error]. */
sealed class LikeResult {
    object Success : LikeResult()

    data class Failure(val error: Throwable) : LikeResult()
}
