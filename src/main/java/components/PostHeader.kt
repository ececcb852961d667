package components

/**
 * The top of a post page: the community the post was published in; a tap on it runs [onClick].
 */
data class PostHeader(
    val spaceName: String,
    val onClick: (() -> Unit)?,
)
