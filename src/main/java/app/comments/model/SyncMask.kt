package app.comments.model

/** Which of a comment's fields changed here and are not yet sent to the backend, one bit each. */
data class SyncMask(val mask: Int)
