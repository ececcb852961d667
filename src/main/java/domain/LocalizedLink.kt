package domain

import app.content.AttendanceStatus
import app.documents.DocumentFile
import java.time.ZonedDateTime

/**
 * A post's link as the app holds it: one entry per language, all of one kind (articles, events,
 * videos or other web pages), or, in the post editor, the shared video's items by key and whether
 * the person changed them since they were last sent (Loaded). The editor's reducers name it
 * ItemsState.
 */
sealed class LocalizedLink {
    /** The link's entries by language; the editor's Loaded items are not links. */
    open val links: Map<String, Entry> get() = emptyMap()

    data class Articles(val isFullyLoaded: Boolean, val items: Map<String, Entry.Article>) : LocalizedLink() {
        override val links get() = items
    }

    data class Events(val isFullyLoaded: Boolean, val items: Map<String, Entry.Event>) : LocalizedLink() {
        override val links get() = items
    }

    data class Videos(val isFullyLoaded: Boolean, val items: Map<String, Entry.Video>) : LocalizedLink() {
        override val links get() = items
    }

    data class Others(val isFullyLoaded: Boolean, val items: Map<String, Entry.Other>) : LocalizedLink() {
        override val links get() = items
    }

    data class Loaded(val isModified: Boolean, val items: Map<String, Item>) : LocalizedLink()

    sealed class Entry {
        abstract val description: String?
        abstract val thumbnails: List<String>
        abstract val thumbnailIndex: Int?
        abstract val title: String?
        abstract val url: String?

        data class Article(
            override val description: String?,
            override val thumbnails: List<String>,
            override val thumbnailIndex: Int?,
            override val title: String?,
            override val url: String?,
            val resourceId: String,
            val slug: String?,
            val documentUrl: String?,
        ) : Entry()

        data class Event(
            override val description: String?,
            override val thumbnails: List<String>,
            override val thumbnailIndex: Int?,
            override val title: String?,
            override val url: String?,
            val resourceId: String,
            val slug: String?,
            val documentUrl: String?,
            val startDate: ZonedDateTime,
            val attendanceStatus: AttendanceStatus? = null,
        ) : Entry()

        data class Video(
            override val description: String?,
            override val thumbnails: List<String>,
            override val thumbnailIndex: Int?,
            override val title: String?,
            override val url: String?,
            val resourceId: String,
            val thumbnailUrl: String?,
        ) : Entry()

        data class Other(
            override val description: String?,
            override val thumbnails: List<String>,
            override val thumbnailIndex: Int?,
            override val title: String?,
            override val url: String?,
        ) : Entry()
    }

    sealed class Item {
        data class Document(
            val files: List<DocumentFile>,
            val docPath: String,
            val description: String,
            val name: String,
            val type: String,
        ) : Item()
    }
}
