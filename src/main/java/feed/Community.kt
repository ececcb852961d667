package feed

import app.feed.FeedSession
import app.space.model.ProviderUriMapper

/**
 * A community as the lists show it: its id, title and the person's membership of it, where the
 * backend gave one.
 */
data class Community(
    override val id: String,
    val title: String,
    val membership: ProviderUriMapper?,
) : FeedSession
