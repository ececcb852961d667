package tabs

import app.feed.FeedFilter

/**
 * What applies to a tab's list: the filter it is narrowed to, none by default.
 */
data class SelectedTabState(val filter: FeedFilter? = null)
