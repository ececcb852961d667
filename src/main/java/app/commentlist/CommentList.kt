package app.commentlist

import app.postaction.CommentState
import com.calvinor.android.http.model.ApiComment
import content.LocalizedItemHolder

/** The comments of a content item, and those marked relevant. */
data class CommentList(
    val comments: List<ApiComment>,
    val relevantComments: List<ApiComment>,
) {
    /** The comments' pictures, by comment. */
    val items: List<LocalizedItemHolder>
        get() = comments.map { LocalizedItemHolder(it.uid, null, CommentState(it).images) }
}
