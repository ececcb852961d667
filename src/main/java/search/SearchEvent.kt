package search

import app.search.SearchIcon
import feed.FeedType
import homescreen.HomeItem

/** What the home screen tells its view model. */
sealed class SearchEvent {
    object Load : SearchEvent()
    object Started : SearchEvent()
    object Paused : SearchEvent()
    object Back : SearchEvent()
    object OpenNotifications : SearchEvent()
    object OpenInfo : SearchEvent()
    object OpenSearch : SearchEvent()
    object OpenCommunity : SearchEvent()
    data class ItemClicked(val item: HomeItem) : SearchEvent()
    data class DeepLink(val url: String) : SearchEvent()

    /** A page of a section opened with this title and navigation icon. */
    data class OpenSection(val section: FeedType, val icon: SearchIcon, val title: String) : SearchEvent()

    /** Content shared with the app: its MIME type, subject, text and file URIs. */
    data class Share(val type: String?, val subject: String?, val text: String?, val uris: List<String>?) : SearchEvent()
}
