package media

import app.content.EventMedia
import app.content.MediaId
import app.content.MediaType
import app.documents.FileExtension
import app.file.RemoteFileInfo
import app.media.MediaRepository
import app.upload.MediaGetResult
import errors.ErrorMessage
import java.io.IOException

/**
 * The files attached to posts and comments, as the backend serves their media: each by its name,
 * and where it opens from.
 */
class FileUseCase(private val mediaRepository: MediaRepository) {

    /**
     * The files of these media ids, each by its file name (which tells its kind), title and address;
     * one the backend can't give is left out.
     */
    suspend fun attachedFiles(mediaIds: List<String>): List<EventMedia> = mediaIds.mapNotNull { mediaId ->
        (mediaRepository.getSecuredUrl(mediaId) as? MediaGetResult.Success)?.media?.let { media ->
            val file = media.files?.firstOrNull()
            val name = file?.fileName ?: media.title ?: mediaId
            EventMedia(url = file?.url.orEmpty(), id = name, file = MediaId(mediaId), fileName = name, title = media.title.orEmpty(), type = MediaType.HAUSSMANN)
        }
    }

    /**
     * Where the file of [mediaId] opens from and its type (its own, else its name's), asked of the
     * backend again when it is opened; the backend's message if it can't be had.
     */
    suspend fun remoteFileInfo(mediaId: String): RemoteFileInfo =
        when (val result = mediaRepository.getSecuredUrl(mediaId)) {
            is MediaGetResult.Success -> {
                val file = result.media.files?.firstOrNull { it.url != null } ?: throw Unavailable(ErrorMessage.fromText("The file has no address."))
                val type = file.mimeType ?: file.fileName?.let { FileExtension.parse(it) }?.let { "${it.type}/${it.subtype}" }
                RemoteFileInfo(file.url, type)
            }
            is MediaGetResult.Failure -> throw Unavailable(result.error)
        }

    /** The file can't be opened, for the reason [error] gives. */
    class Unavailable(val error: ErrorMessage) : IOException((error as? ErrorMessage.Text)?.text)
}
