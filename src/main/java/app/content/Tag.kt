package app.content

/**
 * A tag on a post: its id, its kind and the label shown for it.
 */
data class Tag(
    val id: String,
    val type: TagKind,
    val label: String,
)
