package app.space.state

/**
 * A block pinned to the top of a space.
 */
data class PinnedBlock(val id: String, val title: String)
