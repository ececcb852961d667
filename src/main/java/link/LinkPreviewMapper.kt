package link

import com.calvinor.android.ui_design_system.component.link.LinkSource
import com.calvinor.android.ui_design_system.component.link.UiLink
import domain.LocalizedLink
import language.LanguageProvider
import links.NewLink
import locale.DateTimeFormatProvider
import textresource.TextResource

/** A comment's link as its preview shows it: the entry in the reader's language, or else the first. */
object LinkPreviewMapper {
    fun map(link: LocalizedLink, languageProvider: LanguageProvider, dateTimeFormatProvider: DateTimeFormatProvider): NewLink? {
        val language = languageProvider.language.code
        val (lang, entry) = link.links[language]?.let { language to it } ?: link.links.entries.firstOrNull()?.toPair() ?: return null
        val url = entry.url ?: return null
        return NewLink.WebLink(url, lang, entry.title, preview(entry))
    }

    /**
     * The preview of a link to one of the organisation's articles, events or videos; null for any
     * other web page. An event's entry holds no start date of its own, so none is shown.
     */
    fun preview(entry: LocalizedLink.Entry): UiLink? {
        val imageUrl = entry.thumbnails.getOrNull(entry.thumbnailIndex ?: 0)
        return when (entry) {
            is LocalizedLink.Entry.Article -> UiLink.UiArticle(
                url = entry.url,
                title = entry.title,
                description = entry.description,
                siteName = null,
                imageUrl = imageUrl,
                hasThumbnail = imageUrl != null,
            )
            is LocalizedLink.Entry.Event -> UiLink.UiEvent(
                url = entry.url,
                title = entry.title,
                date = null,
                location = null,
                description = entry.description,
                footer = null,
                imageUrl = imageUrl,
                showDefaultImage = true,
                registrationStatus = entry.attendanceStatus,
            )
            is LocalizedLink.Entry.Video -> UiLink.UiPlayVideo(
                url = entry.url,
                imageUrl = entry.thumbnailUrl,
                canDelete = true,
                source = LinkSource.Resource(entry.title?.let { TextResource.Text(it) }),
                state = null,
            )
            is LocalizedLink.Entry.Other -> null
        }
    }
}
