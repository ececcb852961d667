package app.paging

import language.LanguageProvider
import localization.LocalizedString

/**
 * A link of a link widget: its title in each language, its web address and its picture, if any.
 */
data class LinkItem(
    val title: LocalizedString,
    val url: String,
    val image: String?,
) {
    /** The title in the reader's language; null when the link has none. */
    fun getTitle(languageProvider: LanguageProvider): String? = title.resolve(languageProvider)
}
