package app.blockfeed

import app.space.state.BlockListItem
import redux.LoadState

/**
 * What the block feed of a space's selected tab is given: its items with the tab's feed name
 * (POST_LIST, FEED, ARTICLE, EVENTS, or empty), its loads and whether the block shows; only the
 * label, while the tab has no items; or nothing, once the tab is hidden.
 */
sealed class BlockFeedInput {
    data class Items(
        val name: String,
        val items: List<BlockListItem>,
        val providerLoadingState: LoadState?,
        val loadingState: LoadState?,
        val isShowing: Boolean,
    ) : BlockFeedInput()

    data class Label(val name: String) : BlockFeedInput()

    data object Clear : BlockFeedInput()
}
