package saveditem

/** What was saved: the id and title of a post, content page or other resource. */
data class SavedResource(val id: String, val title: String)

/**
 * An item the user saved, by what it leads to. [id] is the id of what was saved, [savedItemId] the
 * saved item's own, which deleting it takes.
 */
sealed class SavedItem {
    abstract val savedItemId: String
    abstract val resource: SavedResource

    val id: String get() = resource.id

    data class Post(override val savedItemId: String, override val resource: SavedResource) : SavedItem() {
        val post: SavedResource get() = resource
    }

    data class Content(override val savedItemId: String, override val resource: SavedResource) : SavedItem() {
        val contentId: String get() = resource.id
    }

    /** A kind of resource the app has no screen for; it is listed but can't be opened. */
    data class Unsupported(override val savedItemId: String, override val resource: SavedResource) : SavedItem()
}
