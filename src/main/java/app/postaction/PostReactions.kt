package app.postaction

/** Whether the page's reactions are on, and the organisation ([id]) they were set for. */
data class PostReactions(val enabled: Boolean = true, val id: String? = null)
