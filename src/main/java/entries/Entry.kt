package entries

import feed.FeedModule

/** An entry of the home screen's bottom navigation. */
sealed class Entry {
    abstract val id: String
    abstract val title: String

    /** A tab that opens a module of the organisation's navigation. */
    data class Link(override val id: String, override val title: String, val target: FeedModule) : Entry()
}
