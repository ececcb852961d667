package app.commentlist

import com.calvinor.android.http.model.ApiComment

/** The comments of a content item, and those marked relevant. */
data class CommentList(
    val comments: List<ApiComment>,
    val relevantComments: List<ApiComment>,
)
