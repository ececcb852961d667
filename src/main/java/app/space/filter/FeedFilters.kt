package app.space.filter

import app.feed.FeedFilter
import app.feed.ProviderUriMapper

/**
 * The kind of filter a query applies to a post list, or null for a field the list can't filter
 * on.
 */
fun toFeedFilter(query: ProviderUriMapper): FeedFilter? = when (query.field) {
    "author" -> FeedFilter.AUTHOR
    "keyword" -> FeedFilter.KEYWORD
    "postType" -> FeedFilter.POST_TYPE
    "relevantComment" -> FeedFilter.RELEVANT_COMMENT
    "tag" -> FeedFilter.TAG
    else -> null
}
