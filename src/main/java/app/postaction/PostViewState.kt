package app.postaction

import com.calvinor.android.features.social.userlike.ui.UserLike

/**
 * What the post page shows over the post: nothing, one of its menus or sheets, or the confirmation
 * before deleting the post.
 */
sealed class PostViewState {

    data object None : PostViewState()

    /** The menu of the bar under the post. */
    data object FooterMenu : PostViewState()

    /** The menu of one comment. */
    data class CommentMenu(val commentId: String) : PostViewState()

    /** The post's "more" menu. */
    data object OverflowMenu : PostViewState()

    /** The people who liked the post or a comment. */
    data class InfoLikeMenu(
        val item: List<UserLike>,
        val title: String,
        val subtitle: String?,
    ) : PostViewState()

    /** Following the post's community. */
    data object FollowMenu : PostViewState()

    data object DeleteConfirmation : PostViewState()
}
