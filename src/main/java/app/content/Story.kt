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
    val isPinned: Boolean = false,
    val isHidden: Boolean = false,
    val isEdited: Boolean = false,
) {
    /** A story as the backend lists it, with no id or title of its own, dated [createdAt]. */
    constructor(
        isPinned: Boolean,
        isHidden: Boolean,
        isEdited: Boolean,
        createdAt: String,
        author: Author,
        container: ContainerRef,
        profile: Profile,
    ) : this("", "", createdAt, createdAt, author, container, profile, isPinned, isHidden, isEdited)
}
