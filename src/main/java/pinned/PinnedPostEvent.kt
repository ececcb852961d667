package pinned

/**
 * What the feed of pinned posts tells the space screen: the space's documents were asked for, the
 * document library was opened, or a pinned post was opened.
 */
sealed class PinnedPostEvent {
    data object Requested : PinnedPostEvent()
    data object Opened : PinnedPostEvent()
    data class PostOpened(val postId: String) : PinnedPostEvent()
}
