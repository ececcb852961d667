/*
 * Converts between a list of ApiLink objects, one per language, and a LocalizedLink that groups
 * its entries by language. toLocalizedLink requires every link to share one resource type, builds
 * entries through the private per-type helpers, and reports a mixed list instead of throwing.
 * toApiLinks goes the other way, building one ApiLink per map entry and taking the resource type
 * from the entry's subclass. The JvmName lets Java call these top-level functions through a
 * LocalizedLinkMapping class.
 */
@file:JvmName("LocalizedLinkMapping")

package media.model

import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ApiLink.ApiResourceType
import domain.LocalizedLink
import domain.LocalizedLink.Articles
import domain.LocalizedLink.Entry.Article
import domain.LocalizedLink.Entry.Event
import domain.LocalizedLink.Entry.Other
import domain.LocalizedLink.Entry.Video
import domain.LocalizedLink.Events
import domain.LocalizedLink.Others
import domain.LocalizedLink.Videos
import common.ErrorReporter
import app.upload.PathDecoder
import video.VideoThumbnailUrlBuilder
import ws.AttendanceMapping
import java.time.ZonedDateTime

/* Converts a LocalizedLink back into one ApiLink per language. */
fun LocalizedLink.toApiLinks(): List<ApiLink> {
    // `links` maps each language to its entry; an empty map returns at once, and otherwise each
    // entry yields exactly one ApiLink, which is why the list is presized.
    val entries = links
    if (entries.isEmpty()) return emptyList()
    val mapEntries = entries.entries
    val result = ArrayList<ApiLink>(mapEntries.size)
    for ((lang, entry) in mapEntries) {
        val builder = ApiLink.builder()
        builder.description(entry.description)
        builder.thumbnails(entry.thumbnails)
        builder.lang(lang)
        builder.thumbnailIndex(entry.thumbnailIndex)
        builder.title(entry.title)
        builder.url(entry.url)
        // Other sets neither a resource type nor a resource id, so the builder keeps whatever it
        // holds for those fields.
        when (entry) {
            is Article -> {
                builder.resourceType(ApiResourceType.ARTICLE)
                builder.resourceId(entry.resourceId)
            }

            is Event -> {
                builder.resourceType(ApiResourceType.EVENT)
                builder.resourceId(entry.resourceId)
            }

            is Video -> {
                builder.resourceType(ApiResourceType.PLAY_VIDEO)
                builder.resourceId(entry.resourceId)
            }

            is Other -> Unit
        }
        result.add(builder.build())
    }
    return result
}

/* A null list gives null, any other list goes through toLocalizedLink(). */
fun toLocalizedLinks(
    list: List<ApiLink>?,
    documentUrlBuilder: PathDecoder,
    videoThumbnailUrlBuilder: VideoThumbnailUrlBuilder,
): LocalizedLink? =
    if (list == null) null
    else list.toLocalizedLink(documentUrlBuilder, videoThumbnailUrlBuilder)

/**
 * Non-extension form of toApiLinks; it gives the same result.
 */
fun localizedLinkToApiLinks(localizedLink: LocalizedLink): List<ApiLink> =
    localizedLink.toApiLinks()

/* Article links need a resource id; the document URL is built from the slug. */
private fun toArticleLink(
    link: ApiLink,
    documentUrlBuilder: PathDecoder,
): Article? {
    // A link without a resource id gives null, so toLocalizedLink drops that language instead of
    // failing; null thumbnails become an empty list.
    val resourceId = link.resourceId ?: return null
    return Article(
        link.description,
        link.thumbnails ?: emptyList(),
        link.thumbnailIndex,
        link.title,
        link.url,
        resourceId,
        link.slug,
        documentUrlBuilder.decode(link.slug),
    )
}

/* Event links also carry the mapped attendance status. */
private fun toEventLink(
    link: ApiLink,
    documentUrlBuilder: PathDecoder,
): Event? {
    val resourceId = link.resourceId ?: return null
    val description = link.description
    val thumbnails = link.thumbnails ?: emptyList()
    val thumbnailIndex = link.thumbnailIndex
    val slug = link.slug
    val documentUrl = documentUrlBuilder.decode(link.slug)
    val title = link.title
    val url = link.url
    // The start date is the time of conversion, not a value read from the link, so two conversions
    // of the same link differ.
    val startDate = ZonedDateTime.now()
    // A missing attendance status stays null and gets no default.
    val attendanceStatus = link.attendanceStatus?.let(AttendanceMapping::toAttendanceStatus)
    return Event(
        description,
        thumbnails,
        thumbnailIndex,
        title,
        url,
        resourceId,
        slug,
        documentUrl,
        startDate,
        attendanceStatus = attendanceStatus,
    )
}

/* Video branch: builds the thumbnail URL via videoThumbnailUrlBuilder. */
private fun toVideoLink(
    link: ApiLink,
    videoThumbnailUrlBuilder: VideoThumbnailUrlBuilder,
): Video? {
    val resourceId = link.resourceId ?: return null
    val description = link.description
    val thumbnails = link.thumbnails ?: emptyList()
    val thumbnailIndex = link.thumbnailIndex
    // The thumbnail URL is derived from the resource id, which is why the null check comes first.
    val thumbnailUrl = videoThumbnailUrlBuilder.build(resourceId)
    val title = link.title
    val url = link.url
    return Video(
        description,
        thumbnails,
        thumbnailIndex,
        title,
        url,
        resourceId,
        thumbnailUrl,
    )
}

/* Links without a resource type: no resource id or URL. */
private fun toOtherLink(link: ApiLink): Other {
    // Never returns null, because no resource id is required, so every typeless link that has a
    // language is kept.
    val thumbnails = link.thumbnails ?: emptyList()
    return Other(
        link.description,
        thumbnails,
        link.thumbnailIndex,
        link.title,
        link.url,
    )
}

/* All links must share one resource type (or have none); links without a
 * language are skipped. A mixed list is reported and gives null. */
fun List<ApiLink>.toLocalizedLink(
    documentUrlBuilder: PathDecoder,
    videoThumbnailUrlBuilder: VideoThumbnailUrlBuilder,
): LocalizedLink? {
    // Only links with a language are converted, but the type checks below call all on the whole
    // receiver, so a language-less link of another type still makes the list mixed.
    val filterResult = ArrayList<ApiLink>()
    forEach { link ->
        if (link.lang != null) filterResult.add(link)
    }
    // Only an empty input gives null here; if no link has a language, a branch below still matches
    // and returns a result with an empty items map.
    if (isEmpty()) return null

    // Example: [ARTICLE/en, ARTICLE/fr] gives Articles keyed en, then fr, because LinkedHashMap
    // keeps insertion order; if two links share a language, the later one wins. isFullyLoaded is
    // false in every branch.
    if (all { it.resourceType == ApiResourceType.ARTICLE }) {
        val map = LinkedHashMap<String, Article>()
        filterResult.forEach { link ->
            val lang = link.lang ?: return@forEach
            val entry = toArticleLink(link, documentUrlBuilder) ?: return@forEach
            map[lang] = entry
        }
        return Articles(isFullyLoaded = false, items = map.toMap())
    }

    if (all { it.resourceType == ApiResourceType.EVENT }) {
        val map = LinkedHashMap<String, Event>()
        filterResult.forEach { link ->
            val lang = link.lang ?: return@forEach
            val entry = toEventLink(link, documentUrlBuilder) ?: return@forEach
            map[lang] = entry
        }
        return Events(isFullyLoaded = false, items = map.toMap())
    }

    if (all { it.resourceType == ApiResourceType.PLAY_VIDEO }) {
        val map = LinkedHashMap<String, Video>()
        filterResult.forEach { link ->
            val lang = link.lang ?: return@forEach
            val entry = toVideoLink(link, videoThumbnailUrlBuilder) ?: return@forEach
            map[lang] = entry
        }
        return Videos(isFullyLoaded = false, items = map.toMap())
    }

    if (all { it.resourceType == null }) {
        val map = LinkedHashMap<String, Other>()
        filterResult.forEach { link ->
            val lang = link.lang
            if (lang != null) map[lang] = toOtherLink(link)
        }
        return Others(isFullyLoaded = false, items = map.toMap())
    }

    // Reached for any mix, such as [ARTICLE, EVENT] or [PLAY_VIDEO, no type]; the problem is
    // reported rather than thrown, and null is returned, as toLocalizedLinks does for a null list.
    ErrorReporter.report(IllegalArgumentException("Can\u2019t convert mixed list of ApiLink to LocalizedLink"))
    return null
}
