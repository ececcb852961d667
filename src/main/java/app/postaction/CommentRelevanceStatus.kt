package app.postaction

import redux.LoadState

/** How marking the comment [commentId] relevant ([relevant]) or not goes. */
data class CommentRelevanceStatus(val commentId: String, val relevant: Boolean, val status: LoadState) : Action
