/*
 * Converts content kinds and feed filters into the query and feed types used downstream, each
 * through an exhaustive when that never yields null.
 */
package app.mapper

import app.content.ContentKind
import app.content.FeedFilter
import app.feed.FeedFilterOption
import app.query.ContentType

internal fun ContentKind.toContentType(): ContentType = when (this) {
    ContentKind.POST -> ContentType.POST
    ContentKind.ARTICLE -> ContentType.ARTICLE
    ContentKind.EVENT -> ContentType.EVENT
    ContentKind.VIDEO -> ContentType.VIDEO
    ContentKind.VIDEO_PLAYLIST -> ContentType.VIDEO_PLAYLIST
    ContentKind.PAGE -> ContentType.PAGE
    // SPACE is the one kind whose target name differs, mapping to COMMUNITY.
    ContentKind.SPACE -> ContentType.COMMUNITY
    ContentKind.LEARNING -> ContentType.LEARNING
}

internal fun List<ContentKind>.toContentTypes(): List<ContentType> = map { it.toContentType() }

internal fun FeedFilter.toFeedFilter(): FeedFilterOption = when (this) {
    // Both post filters land inside PostGroup, while article and event map to top-level options.
    FeedFilter.POST -> FeedFilterOption.PostGroup.Post
    FeedFilter.POST_PINNED -> FeedFilterOption.PostGroup.PostPinned
    FeedFilter.ARTICLE -> FeedFilterOption.Article
    FeedFilter.EVENT -> FeedFilterOption.Event
}
