package app.content

/**
 * A story shown at the top of a feed: who posted it, where, and the site it belongs to.
 */
data class Story(
    val id: String,
    val title: String,
    val createdAt: String,
    val updatedAt: String,
    val author: Author,
    val container: ContainerRef,
    val profile: Profile,
)
