package app.content

import app.feed.FeedType

/**
 * How a space is set up: whether it is enabled, and the tabs it shows, in order.
 */
data class SpaceSettings(val isEnabled: Boolean, val tabs: List<FeedType>)
