/*
 * Turns each feed type into the fixed lowercase name that analytics records for the tab.
 */
package app.feed.labels

import app.feed.FeedType

/**
 * The names the analytics give a space's tabs.
 */
object FeedTypeLabels {
    /**
     * The when has no else branch, so it must cover every FeedType, and a new one will not compile
     * until it gets a label.
     */
    fun label(feedType: FeedType): String = when (feedType) {
        FeedType.Homepage -> "homepage"
        FeedType.Feed -> "feed"
        FeedType.PostList -> "posts"
        FeedType.ArticleList -> "articles"
        FeedType.EventList -> "events"
        FeedType.Learning -> "learning"
        FeedType.DocumentLibrary -> "file_library"
        FeedType.Calendar -> "calendar"
    }
}
