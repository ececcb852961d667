package app.comments

/** The content item that comments are written under. */
data class CommentParent(val id: String)
