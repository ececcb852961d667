package app.content

import app.feed.FeedType

/**
 * How a space is set up: whether it is enabled, the tabs it shows, in order, and what its posts
 * allow.
 */
data class SpaceSettings(
    val isEnabled: Boolean = true,
    val tabs: List<FeedType> = emptyList(),
    val allowComments: Boolean = false,
    val allowLikes: Boolean = false,
    val allowPermaLink: Boolean = false,
    val allowEditForever: Boolean = false,
    val allowDeleteForever: Boolean = false,
    val allowPin: Boolean = false,
    val allowHide: Boolean = false,
    /** Whether its content's items give it tabs. */
    val isTabsEnabled: Boolean = false,
)
