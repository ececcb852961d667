package comments

/**
 * The comments under a post as the page shows them: placeholders while they load, then the
 * comments themselves.
 */
sealed class CommentsUi {

    /** The order comments are listed in. */
    enum class CommentsSort { Date, Relevance }

    /** [count] grey rows standing for comments not loaded yet. */
    data class Placeholder(val count: Int) : CommentsUi()

    /** One comment: who wrote it, when, its text, its pictures (a tap shows them) and its likes (a tap on Reactions lists who reacted), and its menu's button; a tap on its author opens their profile. */
    data class Comment(
        val id: String,
        val authorName: String,
        val date: String,
        val text: String,
        val likeCount: Int,
        val isLiked: Boolean,
        val onLikeClick: () -> Unit,
        val onMoreClick: () -> Unit = {},
        val imageCount: Int = 0,
        val onImageClick: (Int) -> Unit = {},
        val onReactionsClick: () -> Unit = {},
        val onAuthorClick: () -> Unit = {},
    ) : CommentsUi()
}
