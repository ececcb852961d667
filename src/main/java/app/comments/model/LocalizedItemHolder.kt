package app.comments.model

import app.comments.ContentParent
import app.tracking.events.CommentAuthor
import com.calvinor.android.http.model.ApiComment

/**
 * A comment as the comment store keeps it: the comment, what it is on, its likes and whether it is
 * hidden, and the event of its author when the person signed in wrote it.
 */
data class LocalizedItemHolder(
    val comment: ApiComment,
    val parent: ContentParent,
    val author: CommentAuthor?,
    val liked: Boolean = comment.liked,
    val likes: Int = comment.likes,
    val hidden: Boolean = false,
)
