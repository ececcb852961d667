package feed

import android.net.Uri

/**
 * What an entry of the organisation's mobile navigation opens: its id and the page it shows.
 */
sealed class FeedModule {
    abstract val id: String
    abstract val page: Page

    /** What highlighting this module highlights: its id. */
    val feedHighlight: String get() = id

    /** A page, by its title and its address in the organisation's navigation. */
    data class Page(val title: String, val url: String)

    /** The home feed. */
    data class Feed(override val id: String, override val page: Page) : FeedModule()

    /** The app directories. */
    data class Directory(override val id: String, override val page: Page) : FeedModule()

    /** The organisation's videos. */
    data class Video(override val id: String, override val page: Page) : FeedModule()

    /** Another area of the app (communities, notifications, ...), named by the first part of its path. */
    data class Area(override val id: String, override val page: Page, val area: String) : FeedModule()

    companion object {
        /** The module for a navigation entry, by its path. */
        fun from(id: String, title: String, url: String): FeedModule {
            val page = Page(title, url)
            val area = Uri.parse(url).pathSegments.firstOrNull()
            return when (area) {
                "home", null -> Feed(id, page)
                "directories" -> Directory(id, page)
                "videos" -> Video(id, page)
                else -> Area(id, page, area)
            }
        }
    }
}
