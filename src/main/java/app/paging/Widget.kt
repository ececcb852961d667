package app.paging

import language.LanguageProvider
import localization.LocalizedString

/**
 * A widget of a content page, as its own screen shows it.
 */
sealed class Widget {
    abstract val id: String
    abstract val title: LocalizedString?

    /** The title in the reader's language; null when the widget has none. */
    fun getTitle(languageProvider: LanguageProvider): String? = title?.resolve(languageProvider)

    /** A list of links, in the order the page gives them. */
    data class LinkWidget(
        override val id: String,
        override val title: LocalizedString?,
        val items: List<LinkItem>,
    ) : Widget()
}
