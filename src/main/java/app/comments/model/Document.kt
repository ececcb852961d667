package app.comments.model

/** A new comment to send: the post it is on, the comment it answers (if any) and its text. */
data class Document(val contentId: String, val parentCommentId: String?, val text: String)
