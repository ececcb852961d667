package app.blockpost.state

import comments.CommentsUi

/**
 * One section of the comments under a post (the relevant ones, or the others).
 */
data class CommentSectionState(
    val comments: List<CommentsUi.Comment>,
)
