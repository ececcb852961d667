/*
 * Turns a list of localized documents into API documents and uploads file contents where needed. A
 * blocking entry point runs a suspend pipeline. Each file document is either mapped as it stands,
 * or each of its files goes through three steps with the media repository: an upload, a secured
 * upload that takes the first step's data, and a retried fetch of the secured media by id. Folder
 * documents add nothing, and any failed step throws UploadMediaException.
 */
package app.media

import android.content.Context
import app.documents.DocumentFile
import app.documents.LocalizedDocument
import app.documents.SecuredRepository
import app.upload.MediaGetResult
import app.upload.UploadMediaResult
import app.upload.UploadResult
import app.util.Retry
import app.util.RetryDelay
import com.calvinor.android.features.attachment.model.UploadMediaException
import com.calvinor.android.http.model.ApiLocalizedDocument
import errors.toDisplayMessage
import kotlinx.coroutines.runBlocking

class LocalizedDocumentUploader(
    private val context: Context,
    private val mediaRemoteDataSource: MediaRepository,
) {
    /**
     * runBlocking holds the calling thread until every upload has ended, so any
     * UploadMediaException from the pipeline reaches the caller directly.
     */
    fun uploadLocalizedDocuments(
        localizedDocuments: List<LocalizedDocument>,
        securedRepository: SecuredRepository,
    ): List<ApiLocalizedDocument> = runBlocking {
        uploadDocuments(localizedDocuments, securedRepository)
    }

    private suspend fun uploadDocuments(
        localizedDocuments: List<LocalizedDocument>,
        securedRepository: SecuredRepository,
    ): List<ApiLocalizedDocument> {
        // An empty input returns an empty list here, so it never reaches the "nothing uploaded"
        // throw below.
        if (localizedDocuments.isEmpty()) {
            return emptyList()
        }

        // Folder documents add nothing, so an input made only of folders leaves this list empty
        // and ends in the throw below.
        val apiDocuments = mutableListOf<ApiLocalizedDocument>()
        localizedDocuments.forEach { localizedDocument ->
            when (localizedDocument) {
                is LocalizedDocument.FolderDocument -> Unit
                is LocalizedDocument.FileDocument -> {
                    // When no file is available, or its files were picked from the media library
                    // (in the cart: media already), the document is mapped as it stands, with no
                    // upload.
                    if (localizedDocument.isAllFilesUnavailable() || localizedDocument.documentFiles.values.all { it.inCart }) {
                        apiDocuments.add(localizedDocument.toApiDocumentFromBean())
                    } else {
                        // Yields one API document per file entry, in the map's iteration order.
                        val localizedDocuments = uploadFiles(
                            localizedDocument,
                            securedRepository,
                        )
                        apiDocuments.addAll(localizedDocuments)
                    }
                }
            }
        }

        // For example, an input of a single FolderDocument produces no entries and throws here.
        if (apiDocuments.isEmpty()) {
            throw UploadMediaException("No ApiLocalizedDocument uploaded")
        }
        return apiDocuments
    }

    @Throws(UploadMediaException::class)
    private suspend fun uploadFiles(
        localizedDocument: LocalizedDocument.FileDocument,
        securedRepository: SecuredRepository,
    ): List<ApiLocalizedDocument> {
        val allFiles = localizedDocument.documentFiles

        if (allFiles.isEmpty()) {
            throw UploadMediaException("Trying to upload a LocalizedDocument.FileDocument without any files")
        }

        // Files upload one after another, and the first failure stops the rest, so results from
        // earlier files are dropped.
        return allFiles.entries.map { file ->
            uploadMedia(file.value, securedRepository)
        }
    }

    @Throws(UploadMediaException::class)
    private suspend fun uploadMedia(documentFile: DocumentFile, securedRepository: SecuredRepository): ApiLocalizedDocument {
        // Step one. Its success data is passed on to the secured upload.
        val uploaded = mediaRemoteDataSource.uploadMedia(documentFile, securedRepository)
        return when (uploaded) {
            is UploadResult.Success -> {
                val transformed = mediaRemoteDataSource.uploadSecuredMedia(
                    documentFile,
                    securedRepository,
                    uploaded.data,
                    null,
                )
                when (transformed) {
                    is UploadMediaResult.Success -> {
                        // A Failure throws inside the block, so that attempt counts as failed and
                        // Retry may try again, up to 5 attempts with RetryDelay between them.
                        val media = Retry.retry(
                            maxTries = 5,
                            delayMillis = RetryDelay.millis(),
                        ) {
                            when (val getResult = mediaRemoteDataSource.getSecuredUrl(transformed.mediaId)) {
                                is MediaGetResult.Success -> getResult.media
                                is MediaGetResult.Failure -> throw UploadMediaException("Impossible to get media, mediaFile is null")
                            }
                        }
                        media.toLocalizedDocument()
                    }

                    is UploadMediaResult.Failure -> {
                        // The error is turned into display text through the context, so callers
                        // get a readable message.
                        throw UploadMediaException(
                            transformed.error.toDisplayMessage(context),
                        )
                    }
                }
            }

            is UploadResult.Failure -> {
                throw UploadMediaException(
                    uploaded.error.toDisplayMessage(context),
                )
            }
        }
    }
}
