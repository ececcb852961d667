package app.postaction

import app.documents.DocumentFile
import app.documents.LocalizedDocument
import com.calvinor.android.http.model.ApiComment
import language.LanguageProvider

/**
 * One comment of the post as the page keeps it.
 */
data class CommentState(
    val comment: ApiComment,
) {
    /** The comment's text for a reader of [languageProvider]'s languages: a comment has one text. */
    fun text(languageProvider: LanguageProvider): String? = comment.content

    /** The comment's pictures, each one file for any language. */
    val images: List<LocalizedDocument.FileDocument>
        get() = comment.images.orEmpty().map { url ->
            val file = DocumentFile(null, null, true, ANY_LANGUAGE, url, null, null, null, null, null, null, null, url, url)
            LocalizedDocument.FileDocument(id = url, documentFiles = mapOf(ANY_LANGUAGE to file), croppedDocumentFiles = null)
        }

    private companion object {
        /** The language code of a file for readers of any language (undetermined). */
        const val ANY_LANGUAGE = "und"
    }
}
