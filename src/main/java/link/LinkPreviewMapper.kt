package link

import domain.LocalizedLink
import language.LanguageProvider
import links.NewLink
import locale.DateTimeFormatProvider

/** A comment's link as its preview shows it: the entry in the reader's language, or else the first. */
object LinkPreviewMapper {
    fun map(link: LocalizedLink, languageProvider: LanguageProvider, dateTimeFormatProvider: DateTimeFormatProvider): NewLink? {
        val language = languageProvider.language.code
        val (lang, entry) = link.links[language]?.let { language to it } ?: link.links.entries.firstOrNull()?.toPair() ?: return null
        val url = entry.url ?: return null
        return if (link is LocalizedLink.Videos) NewLink.VideoLink(url, lang, entry.title) else NewLink.WebLink(url, lang, entry.title)
    }
}
