/*
 * Translates the feed API's type enum into the domain ContentType, one way only. Two inputs share
 * POST, so the original value cannot be recovered from the result.
 */
package app.mapper2

import app.domain.ContentType
import app.feed.api.ApiFeedType as FeedType

// mapping FeedType -> ContentType; POST_ALL collapses to POST
fun FeedType.toContentType(): ContentType = when(this){
    FeedType.FEED -> ContentType.FEED
    FeedType.POST -> ContentType.POST
    FeedType.EVENT -> ContentType.EVENT
    FeedType.ARTICLE -> ContentType.ARTICLE
    FeedType.POST_ALL -> ContentType.POST
}
