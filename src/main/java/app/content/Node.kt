package app.content

import localization.LocalizedString

/**
 * An entry of a space's navigation: a section of entries, a page of the app, or a web link.
 */
sealed class Node {
    abstract val id: String
    abstract val title: LocalizedString

    data class Section(
        override val id: String,
        override val title: LocalizedString,
        val children: List<Node>,
    ) : Node()

    data class Page(
        override val id: String,
        override val title: LocalizedString,
        val pageId: String,
        val pageType: PageType,
    ) : Node()

    data class Link(
        override val id: String,
        override val title: LocalizedString,
        val url: String,
    ) : Node()

    /** What a navigation page opens. */
    enum class PageType {
        CONTENT,
        ARTICLE,
        COMMUNITY,
        DIRECTORY,
    }
}
