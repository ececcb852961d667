package app.comments.model

import app.documents.LocalizedDocument
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiStatus
import com.calvinor.android.http.model.ApiUser
import domain.LocalizedLink
import markdown.MarkdownRenderer
import android.content.Context
import app.core.Clock
import app.result.UserImageUrlBuilder
import language.LanguageProvider
import locale.DateTimeFormatProvider
import visibility.CommentVisibility

/**
 * A comment as the local store holds it: the comment, its author when known apart from it, its
 * primary and secondary documents, its link, its text once rendered, the status of its post and
 * its sync state.
 */
class LocalizedFileHolder(
    val comment: ApiComment,
    val user: ApiUser?,
    val primaryDocuments: List<LocalizedDocument>,
    val secondaryDocuments: List<LocalizedDocument>,
    val link: LocalizedLink?,
    renderedText: String?,
    val parentStatus: ApiStatus?,
    val insertState: Int,
    val syncMask: SyncMask,
) {
    /** The comment's Markdown text as HTML, once [renderText] ran. */
    var renderedText: String? = renderedText
        private set

    /** The files among the primary documents; filters/FileLanguageFilters sorts them by language. */
    val files: List<LocalizedDocument.FileDocument> get() = primaryDocuments.filterIsInstance<LocalizedDocument.FileDocument>()

    /** The files among the secondary documents, the comment's pictures. */
    val images: List<LocalizedDocument.FileDocument> get() = secondaryDocuments.filterIsInstance<LocalizedDocument.FileDocument>()

    fun renderText(renderer: MarkdownRenderer) {
        renderedText = comment.content?.let(renderer::render)
    }

    // What a legacy comment view (CommentViewLegacy) reads of the comment.
    fun isHidden() = comment.visibility == CommentVisibility.HIDE
    fun isRelevant() = comment.isRelevant
    /** Not yet inserted at the backend. */
    fun isSending() = insertState != 0
    /** Changed here, not yet sent. */
    fun isPending() = syncMask.mask != 0
    // The backend's comment tells of no deletion, flag, collapse, mention or date.
    fun isDeleted() = false
    fun isFlagged() = false
    fun isCollapsed() = false
    fun mentions(): Map<String, String> = emptyMap()
    @Suppress("UNUSED_PARAMETER")
    fun formattedDate(context: Context, dateTimeFormatProvider: DateTimeFormatProvider, clock: Clock): String? = null
    @Suppress("UNUSED_PARAMETER")
    fun content(languageProvider: LanguageProvider): String? = comment.content
    fun items() = link
    fun likeCount() = comment.likes
    fun isLiked() = comment.liked
    fun author(userImageUrlBuilder: UserImageUrlBuilder) =
        (user ?: comment.author)?.let { Author(userImageUrlBuilder.build(it.id), it.fullName) }

    class Author(private val avatarUrl: String?, private val displayName: String?) {
        fun avatarUrl() = avatarUrl
        fun displayName() = displayName
    }
}
