package app.content

/**
 * A share of a post into another container, by whom.
 */
data class Share(
    val author: Author,
    val container: ContainerRef,
)
