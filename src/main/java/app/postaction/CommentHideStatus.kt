package app.postaction

import redux.LoadState

/** How hiding the comment [commentId] ([hidden]) or showing it again goes. */
data class CommentHideStatus(val commentId: String, val hidden: Boolean, val status: LoadState) : Action
