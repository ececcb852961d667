package components

/**
 * The top of a post: who wrote it, their picture, and where and when it was published.
 */
data class PostHeader(
    val authorName: String,
    val authorImageUrl: String?,
    val spaceName: String?,
    val date: String,
    val onAuthorClick: (() -> Unit)? = null,
)
