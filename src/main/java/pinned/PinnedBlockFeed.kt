package pinned

import app.space.state.PinnedBlock
import redux.LoadState

/**
 * What the feed of a space's pinned posts is given, under its [header] if any: the posts with how
 * their refresh and their next page stand, or that they are loading.
 */
sealed class PinnedBlockFeed {
    abstract val header: String?

    data class Content(
        override val header: String?,
        val posts: List<PinnedBlock>,
        val pinnedRefreshState: LoadState,
        val pinnedAppendState: LoadState,
        val hasContentTab: Boolean,
    ) : PinnedBlockFeed()

    data class Loading(override val header: String?) : PinnedBlockFeed()
}
