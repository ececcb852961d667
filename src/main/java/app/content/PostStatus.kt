package app.content

/**
 * Where a post stands in its workflow, by the label shown for it.
 */
data class PostStatus(
    val id: String,
    val label: String,
)
