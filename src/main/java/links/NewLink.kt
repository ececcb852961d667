package links

import com.calvinor.android.ui_design_system.component.link.UiLink

/**
 * The link attached to a post being written, with the language of the post it was added in: a web
 * page (with its title, once its preview is found, and the preview of the organisation's article, event or video it is), or a video (picked or recorded, at [url]) with the title it is shown under and whether
 * readers may download it.
 */
sealed class NewLink {
    abstract val url: String
    abstract val language: String

    data class WebLink(
        override val url: String,
        override val language: String,
        val title: String? = null,
        val preview: UiLink? = null,
    ) : NewLink()

    data class VideoLink(
        override val url: String,
        override val language: String,
        val title: String?,
        val isDownloadable: Boolean = false,
    ) : NewLink()
}
