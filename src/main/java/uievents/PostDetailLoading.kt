package uievents

import app.postaction.Action

/** The page starts following the post [postId]. */
data class PostDetailLoading(val postId: String) : Action
