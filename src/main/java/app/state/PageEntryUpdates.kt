package app.state

import app.feed.FeedType
import app.space.state.SpaceDetailsState
import app.space.state.TabState
import app.space.state.orEmpty

fun SpaceDetailsState.updatePageEntry(
    feed: FeedType?,
    copy: (TabState) -> TabState,
): SpaceDetailsState {
    // A null feed leaves the state unchanged. Otherwise the entry, defaulted by orEmpty when
    // absent, is replaced by the result of copy.
    if (feed == null) return this

    val current = blockListStates[feed].orEmpty()
    val updatedEntry = copy.invoke(current)

    return this.copy(
        blockListStates = blockListStates.toMutableMap().apply {
            put(feed, updatedEntry)
        },
    )
}
