package app.paging

import app.documents.LocalizedDocument
import com.calvinor.android.http.model.ApiPlayVideo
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
    ) : Widget() {
        fun getLinks(): List<LinkItem> = items
    }

    /** A list of people, in the order the page gives them. */
    data class UserWidget(
        override val id: String,
        override val title: LocalizedString?,
        private val users: List<UserItem>,
    ) : Widget() {
        fun getUsers(): List<UserItem> = users
    }

    /** A web page embedded in the article. */
    data class IframeWidget(
        override val id: String,
        override val title: LocalizedString?,
        private val iframe: Iframe,
    ) : Widget() {
        fun getIframe(): Iframe = iframe
    }

    /** The address of an embedded web page. */
    data class Iframe(val url: String)

    /** A read the reader must acknowledge, and whether (and when) they did. */
    data class MandatoryReadWidget(
        override val id: String,
        override val title: LocalizedString?,
        private val data: MandatoryReadData,
    ) : Widget() {
        fun getData(): MandatoryReadData = data
    }

    /** [acknowledgedAt] is when the reader acknowledged the read (ISO-8601), null while they haven't. */
    data class MandatoryReadData(val acknowledged: Boolean, val acknowledgedAt: String?)

    /** Pictures shown side by side. */
    data class ImageGalleryWidget(
        override val id: String,
        override val title: LocalizedString?,
        private val medias: List<LocalizedDocument.FileDocument>,
    ) : Widget() {
        fun getMedias(): List<LocalizedDocument.FileDocument> = medias
    }

    /** Files to open, one row each. */
    data class FileListWidget(
        override val id: String,
        override val title: LocalizedString?,
        private val files: List<LocalizedDocument.FileDocument>,
    ) : Widget() {
        fun getFiles(): List<LocalizedDocument.FileDocument> = files
    }

    /** One video of the organisation's video library; null when the library no longer has it. */
    data class PlayWidget(
        override val id: String,
        override val title: LocalizedString?,
        val video: ApiPlayVideo?,
    ) : Widget()

    /** A video from elsewhere, played at its address; null while the backend gives none. */
    data class VideoDataWidget(
        override val id: String,
        override val title: LocalizedString?,
        private val videoData: VideoData?,
    ) : Widget() {
        fun getVideoData(): VideoData? = videoData
    }

    /** A video from elsewhere: its title by language, address and picture. */
    data class VideoData(val title: LocalizedString?, val url: String, val thumbnail: String?) {
        fun toVideo(languageProvider: LanguageProvider) = Video(title?.resolve(languageProvider), url, thumbnail)
    }

    /** A video as its view shows it. */
    data class Video(val title: String?, val url: String, val thumbnail: String?)
}
