package usecase

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.account.AccountScreen
import app.compression.CompressionSettings
import app.core.DispatcherProvider
import app.documents.DocumentFile
import app.documents.DomainProviderType
import app.documents.SecuredRepository
import app.media.CompressionResult
import app.media.MediaRepository
import app.media.VideoCompressionService
import app.network.BackendApi
import app.network.InputStreamRequestBody
import app.upload.UploadMediaResult
import com.calvinor.android.http.model.ApiPlayVideo
import com.calvinor.android.http.model.response.ApiListPlayVideoResponse
import kotlinx.coroutines.withContext
import instance.Instance
import media.EncodeResult
import media.UploadResult
import videodata.VideoIdentifier
import videosession.Session
import videomodel.VideoInfo

/**
 * Loads a video from the backend, in the signed-in owner's organisation; encodes a post's video
 * and uploads it to the media of the post's instance.
 */
class PlayVideoUseCase(
    private val backendApi: BackendApi,
    private val owner: AccountScreen,
    private val dispatchers: DispatcherProvider,
    private val compressor: VideoCompressionService,
    private val mediaRepository: MediaRepository,
) {
    /**
     * Throws when no one is signed in or the backend has no such video.
     */
    suspend fun getVideo(identifier: VideoIdentifier): ApiPlayVideo = withContext(dispatchers.io) {
        val organizationId = checkNotNull(owner.getState()?.tenant?.id) { "No owner available" }
        backendApi.getVideo(organizationId, identifier.videoId).video
    }

    /**
     * The video a link names ([title], its id or slug), once loaded; nothing when it can't be.
     */
    fun execute(title: String): LiveData<VideoInfo> = liveData {
        runCatching { getVideo(VideoIdentifier.Slug(title)) }.getOrNull()?.let { emit(it) }
    }

    /**
     * A page of the organisation's videos, newest first, from [cursor] (null for the first), of the
     * sites given (all when null); with a [context] video, the videos related to it. Throws as
     * [getVideo] does.
     */
    suspend fun listVideos(cursor: String?, siteIds: List<String>? = null, context: String? = null): ApiListPlayVideoResponse =
        withContext(dispatchers.io) {
            val organizationId = checkNotNull(owner.getState()?.tenant?.id) { "No owner available" }
            backendApi.listVideos(organizationId, context, cursor, PAGE_SIZE, siteIds, SORT_NEWEST)
        }

    /** The video at [uri] compressed for upload, reporting its progress in percent. */
    suspend fun encode(uri: Uri, onProgress: (Int) -> Unit): EncodeResult =
        when (val result = compressor.compress(uri, ENCODING, onProgress)) {
            is CompressionResult.Success -> EncodeResult.Success(result.uri)
            is CompressionResult.Failure -> EncodeResult.Failure(result.error)
        }

    /** Asks the backend where the video named [name] goes in the instance's media. */
    suspend fun createSession(instance: Instance, name: String): Session? =
        when (val result = mediaRepository.uploadMedia(videoFile(name, null), media(instance))) {
            is app.upload.UploadResult.Success -> Session(result.data.mediaId, result.data)
            is app.upload.UploadResult.Failure -> null
        }

    /** Sends the video at [uri] to its session's address, reporting the bytes sent of all. */
    suspend fun upload(uri: Uri, instance: Instance, upload: Session, onProgress: (Long, Long) -> Unit): UploadResult =
        withContext(dispatchers.io) {
            val info = upload.upload ?: return@withContext UploadResult.NotAvailable
            val listener = object : InputStreamRequestBody.ProgressListener {
                override fun onProgress(bytesWritten: Long, contentLength: Long) {
                    if (contentLength > 0) onProgress(bytesWritten, contentLength)
                }
            }
            when (val sent = mediaRepository.uploadSecuredMedia(videoFile(uri.lastPathSegment, uri), media(instance), info, listener)) {
                is UploadMediaResult.Success -> UploadResult.Success(upload.id, info.mediaId)
                is UploadMediaResult.Failure -> UploadResult.Failure(sent.error)
            }
        }

    private fun media(instance: Instance) = SecuredRepository(DomainProviderType.MEDIA, instance.id)

    private fun videoFile(name: String?, uri: Uri?) = DocumentFile(
        path = null, size = null, isAvailable = true, language = "", downloadUrl = null, mimeType = null, checksum = null,
        fileName = name, hash = null, title = name, sortOrder = null, format = null, url = uri?.toString(), id = uri?.toString().orEmpty(),
    )

    private companion object {
        val ENCODING = CompressionSettings(targetSize = 720, bitrate = 2_000_000L)
        const val PAGE_SIZE = 20
        const val SORT_NEWEST = "-publishedAt"
    }
}
