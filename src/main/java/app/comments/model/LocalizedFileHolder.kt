package app.comments.model

import app.documents.LocalizedDocument
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiStatus
import com.calvinor.android.http.model.ApiUser
import domain.LocalizedLink
import markdown.MarkdownRenderer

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
}
