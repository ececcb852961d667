package app.content

import app.model.ref.ItemRef
import app.paging.Widget
import localization.LocalizedString

/**
 * A content item as a page shows it. An article has its title, its text (in the language it was
 * loaded or translated into, [offset] the place a reader got to), its link, the web page it
 * opens instead when it has one, the languages it is written in and its widgets.
 */
sealed class ContentItem {
    abstract val id: String
    abstract val title: LocalizedString
    abstract val text: String
    abstract val offset: Int
    abstract val url: LocalizedString?
    abstract val link: LocalizedString?
    abstract val externalLink: LocalizedString?

    /** The item, as a page refers to it. */
    val ref: ItemRef.ById get() = ItemRef.ById(id)

    data class Article(
        override val id: String,
        override val title: LocalizedString,
        override val text: String,
        override val url: LocalizedString?,
        override val externalLink: LocalizedString?,
        val language: String?,
        val languages: List<String>,
        val widgets: List<Widget>,
        override val offset: Int = 0,
        /** Whether the organisation renders it as its web page, shown in place of its text. */
        val webInMobile: Boolean = false,
    ) : ContentItem() {
        override val link: LocalizedString? get() = url
    }

    /** The other kinds of item a space's content holds, each known by its id and title. */
    sealed class Listed : ContentItem() {
        override val text: String get() = ""
        override val offset: Int get() = 0
        override val url: LocalizedString? get() = null
        override val link: LocalizedString? get() = null
        override val externalLink: LocalizedString? get() = null
    }

    data class Video(override val id: String, override val title: LocalizedString) : Listed()
    data class Image(override val id: String, override val title: LocalizedString) : Listed()
    data class Text(override val id: String, override val title: LocalizedString) : Listed()
    data class Audio(override val id: String, override val title: LocalizedString) : Listed()
    data class Poll(override val id: String, override val title: LocalizedString) : Listed()
    data class Event(override val id: String, override val title: LocalizedString) : Listed()
    data class Link(override val id: String, override val title: LocalizedString) : Listed()
}
