package social

/**
 * The likes and comments of a post, and what tapping their buttons does.
 */
data class SocialActions(
    val likeCount: Int,
    val commentCount: Int,
    val isLiked: Boolean,
    val onLikeClick: () -> Unit,
    val onCommentClick: () -> Unit,
)
