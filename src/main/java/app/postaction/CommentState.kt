package app.postaction

import com.calvinor.android.http.model.ApiComment

/**
 * One comment of the post as the page keeps it.
 */
data class CommentState(
    val comment: ApiComment,
)
