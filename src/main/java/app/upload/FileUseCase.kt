package app.upload

import app.documents.DomainProviderType
import app.documents.LocalizedDocument
import app.documents.SecuredRepository
import app.media.LocalizedDocumentUploader

/** Uploads a post's files and images to its community's media, giving the media ids the post names. */
class FileUseCase(private val uploader: LocalizedDocumentUploader) {

    /** Blocks until every document is uploaded; throws UploadMediaException when one fails. */
    fun upload(documents: List<LocalizedDocument.FileDocument>, mediaConfig: String): List<String> =
        uploader.uploadLocalizedDocuments(documents, SecuredRepository(DomainProviderType.MEDIA, mediaConfig)).map { it.id }
}
