package app.community.post

/**
 * Publishing the post: ready to be sent, being sent, refused or failed with [Failed.error] (a
 * blocking failure waits for the person to dismiss it), or published.
 */
sealed class PublishState {
    object Ready : PublishState()

    object Publishing : PublishState()

    data class Failed(val error: Throwable, val isBlocking: Boolean) : PublishState()

    object Published : PublishState()
}
