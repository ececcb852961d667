package media

import app.documents.DocumentFile
import app.documents.LocalizedDocument
import app.documents.SearchResult
import app.upload.PathEncoder
import com.calvinor.android.http.model.response.ApiWidgetMedia
import localization.LocalizedString
import model.PermissionInfo

/** A page of a widget's pictures or files as the app's documents. */
object GalleryMapper {
    private const val LANGUAGE = "en"

    @JvmStatic
    fun from(result: SearchResult, pathEncoder: PathEncoder): SearchResult = when (result) {
        is SearchResult.Success -> result.copy(items = result.items.map { (it as ApiWidgetMedia).toDocument() })
        is SearchResult.Error -> result
    }

    /** A widget's picture or file as one file of one language, the one it is written in. */
    fun ApiWidgetMedia.toDocument() = LocalizedDocument.FileDocument(
        id = id,
        name = title?.let(::LocalizedString),
        updateDate = updatedAt?.let { PermissionInfo(java.time.Instant.parse(it).toEpochMilli()) },
        documentFiles = mapOf(LANGUAGE to DocumentFile(null, size, true, LANGUAGE, url, mimeType, null, fileName, null, null, null, null, url, id)),
        croppedDocumentFiles = null,
    )
}
