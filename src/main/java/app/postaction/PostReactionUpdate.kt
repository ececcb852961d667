package app.postaction

import redux.LoadState

/** How the person's like or reaction on the post [postId] goes. */
data class PostReactionUpdate(val postId: String, val status: LoadState) : Action
