package app.state

import app.feed.FeedType
import app.space.state.SpaceDetailsState
import app.space.state.BlockListState
import app.space.state.orEmpty

fun updatePageEntry(
    state: SpaceDetailsState,
    feed: FeedType?,
    copy: (BlockListState) -> BlockListState,
): SpaceDetailsState {
    // A null feed leaves the state unchanged. Otherwise the entry, defaulted by orEmpty when
    // absent, is replaced by the result of copy.
    if (feed == null) return state

    val current = state.blockListStates[feed].orEmpty()
    val updatedEntry = copy.invoke(current)

    return state.copy(
        blockListStates = state.blockListStates.toMutableMap().apply {
            put(feed, updatedEntry)
        },
    )
}
