package app.state

import app.feed.FeedType
import app.space.state.PageState
import app.space.state.SpaceDetailsState
import app.space.state.orDefault

fun SpaceDetailsState.updatePageEntry(
    feed: FeedType?,
    copy: (PageState) -> PageState,
): SpaceDetailsState {
    // A null feed leaves the state unchanged. Otherwise the entry, defaulted by orDefault when
    // absent, is replaced by the result of copy.
    if (feed == null) return this

    val current = orDefault(blockListStates[feed])
    val updatedEntry = copy.invoke(current)

    return this.copy(
        blockListStates = blockListStates.toMutableMap().apply {
            put(feed, updatedEntry)
        },
    )
}
