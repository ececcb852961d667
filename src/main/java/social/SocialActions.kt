package social

/**
 * The likes and comments of a post, whether it is saved, and what tapping their buttons (and the
 * share button, and the one listing who reacted) does.
 */
data class SocialActions(
    val likeCount: Int,
    val commentCount: Int,
    val isLiked: Boolean,
    val onLikeClick: () -> Unit,
    val onCommentClick: () -> Unit,
    val isBookmarked: Boolean = false,
    val onBookmarkClick: (() -> Unit)? = null,
    val onShareClick: (() -> Unit)? = null,
    val onReactionsClick: (() -> Unit)? = null,
)
