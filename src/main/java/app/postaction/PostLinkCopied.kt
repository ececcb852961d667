package app.postaction

/** The link of the post [postId] was copied to the clipboard. */
data class PostLinkCopied(val postId: String) : Action
