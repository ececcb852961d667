package app.space.state

/**
 * One item of a tab's list: a post, or a micro-app block.
 */
sealed class BlockListItem {
    abstract val id: String

    data class Post(override val id: String, val authorName: String, val text: String) : BlockListItem()

    data class MicroApp(override val id: String, val appId: String) : BlockListItem()
}
