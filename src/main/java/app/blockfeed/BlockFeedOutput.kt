package app.blockfeed

import app.content.Space

/**
 * What the block feed asks of the space screen: the space fetched again ([request]), the list
 * reloaded now that the feed is ready, or that it has nothing to show.
 */
sealed class BlockFeedOutput {
    data class Fetch(val request: Space) : BlockFeedOutput()
    data object Ready : BlockFeedOutput()
    data object Empty : BlockFeedOutput()
}
