/*
 * Requests upload targets from the backend, streams document content to them, and fetches media
 * metadata by id. Uploading takes two calls in order: uploadMedia obtains an UploadInfo (URL,
 * method, form field, headers, media id) without sending file bytes, then uploadSecuredMedia sends
 * the file content to that target and returns the new resource path. Both API calls run on the IO
 * dispatcher and turn responses and exceptions into an ApiResult before mapping it to the caller's
 * result type. Every resource path comes from buildResourcePath, so parent paths and
 * uploaded-media paths share one format.
 */
package app.media

import android.content.ContentResolver
import android.net.Uri
import app.core.DispatcherProvider
import app.core.ErrorConverter
import app.core.SafeCall
import app.documents.DocumentFile
import app.documents.DomainProviderType
import app.documents.SecuredRepository
import errors.ErrorMessage
import monitoring.ErrorMonitor
import app.network.ApiClient
import app.network.ApiError
import app.network.ApiResult
import app.network.HttpExecutor
import app.network.InputStreamRequestBody
import app.reporting.ApiErrorMapper
import app.upload.MediaGetResult
import app.upload.MediaUploader
import app.upload.UploadInfo
import app.upload.UploadMediaResult
import app.upload.UploadResult
import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.request.ClientConfig
import com.calvinor.android.http.model.request.MediaGetRequest
import com.calvinor.android.http.model.request.MediaUploadUrlRequest
import com.calvinor.android.http.model.response.ApiMediaUploadInfoResponse
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement
import com.squareup.moshi.JsonDataException
import timber.log.Timber
import java.io.IOException
import kotlinx.coroutines.withContext
import media.model.toUploadField
import retrofit2.HttpException
import retrofit2.Response

class MediaRepository(
    private val dispatcherProvider: DispatcherProvider,
    private val contentResolver: ContentResolver,
    private val apiClient: ApiClient,
    private val uploadClient: HttpExecutor,
    private val monitor: ErrorMonitor,
) : MediaUploader {

    /**
     * Step one of an upload, which sends no file content. requireNotNull runs outside the try, so
     * a document without a name throws IllegalArgumentException to the caller instead of returning
     * a Failure.
     */
    override suspend fun uploadMedia(
        file: DocumentFile,
        providerMapping: SecuredRepository,
    ): UploadResult {
        val providerType = providerMapping.providerType
        val driveId = providerMapping.driveId
        // The drive id fills both the drive and the resource slot, so for drive "d1" the parent
        // path is "provider=<raw>/drive=d1/resource=d1".
        val path = buildResourcePath(providerType, providerMapping.driveId, driveId)

        val request = MediaUploadUrlRequest(
            file.format,
            requireNotNull(file.name),
            false,
            "/upload",
            path,
        )

        val apiResult =
            withContext(dispatcherProvider.io) {
                try {
                    val response = apiClient.getMediaUploadUrl(request)
                    // An unsuccessful Retrofit response is handled as an HTTP error
                    val rawResponse: Any? = response
                    // The value is widened to Any? so the type check compiles whatever
                    // getMediaUploadUrl declares; a non-2xx Retrofit Response is rethrown so it
                    // goes through the HttpException branch below.
                    if (rawResponse is Response<*> && !rawResponse.isSuccessful) {
                        throw HttpException(rawResponse)
                    }
                    ApiResult.Success(response)
                } catch (e: Throwable) {
                    Timber.e(e)
                    // IOException maps to ConnectionError, and HttpException maps to GenericError
                    // with the status-mapped ApiError and the parsed error body. A
                    // JsonDataException, meaning the body did not fit the response model, is
                    // reported to the monitor and becomes ServerError, as does anything else.
                    when (e) {
                        is IOException -> ApiResult.ConnectionError
                        is HttpException -> {
                            ApiResult.GenericError(
                                ApiError.fromCode(e.code()),
                                ErrorConverter.toErrorResponse(e),
                            )
                        }
                        is JsonDataException -> {
                            val error = ApiErrorMapper.map(ApiMediaUploadInfoResponse::class.java.simpleName, null, e)
                            monitor.report(error)
                            ApiResult.ServerError
                        }
                        else -> ApiResult.ServerError
                    }
                }
            }

        return when (apiResult) {
            is ApiResult.Success -> {
                val uploadInfoResponse = apiResult.value as ApiMediaUploadInfoResponse
                val mediaId = uploadInfoResponse.mediaId
                val uploadUrl = uploadInfoResponse.formDataField?.toUploadField()
                // Both a non-blank mediaId and a convertible formDataField are required. For
                // example, a mediaId of "" yields the "null mediaId" Failure even when the form
                // field is valid.
                when {
                    mediaId.isNullOrBlank() -> ErrorMessage.fromMessage("Impossible to read media at parentPath $path, null mediaId").let { UploadResult.Failure(it) }
                    uploadUrl == null -> ErrorMessage.fromMessage("Impossible to read media at parentPath $path, unexpected formDataField ${uploadInfoResponse.formDataField}").let { UploadResult.Failure(it) }
                    else -> UploadResult.Success(UploadInfo(uploadInfoResponse.url, uploadInfoResponse.httpMethod, uploadUrl, uploadInfoResponse.headers, mediaId))
                }
            }
            is ApiResult.ApiError -> {
                UploadResult.Failure(apiResult.errorMessage!!)
            }
        }
    }

    /**
     * Step two: the uploadInfo must come from a successful uploadMedia. This method does not
     * switch dispatcher, so the request runs on the calling thread.
     */
    override fun uploadSecuredMedia(
        documentFile: DocumentFile,
        securedRepository: SecuredRepository,
        uploadInfo: UploadInfo,
        progressListener: InputStreamRequestBody.ProgressListener?,
    ): UploadMediaResult {
        val droppedFileUri = Uri.parse(documentFile.url)
        // A URI whose type the resolver cannot report is sent as text/plain.
        val contentType = MAMContentResolverManagement.getType(contentResolver, droppedFileUri)
            ?: "text/plain"
        // When no stream can be opened, the method returns early and no request is sent.
        val stream = MAMContentResolverManagement.openInputStream(contentResolver, droppedFileUri)
            ?: return UploadMediaResult.Failure(ErrorMessage.fromMessage("Impossible to upload media from uri $droppedFileUri"))
        val clientConfig =
            ClientConfig(
                contentBody = InputStreamRequestBody(stream, contentType, progressListener),
                fileName = documentFile.name,
                url = uploadInfo.url,
                httpMethod = uploadInfo.httpMethod,
                formDataField = uploadInfo.formDataField,
                headers = uploadInfo.headers,
            )

        // The stream is closed in finally whether the request returns or throws, and closing is
        // itself guarded so it cannot replace the result.
        val response = try {
            SafeCall.runOrNull {
                this.uploadClient.sendRequest(clientConfig)
            }
        } finally {
            SafeCall.runOrNull { stream.close() }
        }

        // A null response is treated the same as an unsuccessful one, and both produce the same
        // generic Failure message.
        return if (response != null && response.isSuccessful()) {
            // The media id from step one becomes the resource. For mediaId "m1" and drive "d1"
            // this gives "provider=<raw>/drive=d1/resource=m1".
            val path = buildResourcePath(securedRepository.providerType, uploadInfo.mediaId, securedRepository.driveId)
            UploadMediaResult.Success(
                path,
            )
        } else {
            UploadMediaResult.Failure(
                ErrorMessage.fromMessage("Impossible to upload media from uri $droppedFileUri"),
            )
        }
    }

    /**
     * Follows the same IO-dispatcher call and exception mapping as uploadMedia, with ApiMedia
     * named when a JSON mismatch is reported.
     */
    override suspend fun getSecuredUrl(mediaId: String): MediaGetResult {
        val request = MediaGetRequest(
            mediaId,
        )

        val apiResult =
            withContext(dispatcherProvider.io) {
                try {
                    val response = apiClient.getMedia(request)
                    // An unsuccessful Retrofit response is handled as an HTTP error
                    val rawResponse: Any? = response
                    if (rawResponse is Response<*> && !rawResponse.isSuccessful) {
                        throw HttpException(rawResponse)
                    }
                    ApiResult.Success(response)
                } catch (e: Throwable) {
                    Timber.e(e)
                    when (e) {
                        is IOException -> ApiResult.ConnectionError
                        is HttpException -> {
                            ApiResult.GenericError(
                                ApiError.fromCode(e.code()),
                                ErrorConverter.toErrorResponse(e),
                            )
                        }
                        is JsonDataException -> {
                            val error = ApiErrorMapper.map(ApiMedia::class.java.simpleName, null, e)
                            monitor.report(error)
                            ApiResult.ServerError
                        }
                        else -> ApiResult.ServerError
                    }
                }
            }

        return when (apiResult) {
            is ApiResult.Success -> MediaGetResult.Success(apiResult.value as ApiMedia)
            is ApiResult.ApiError -> MediaGetResult.Failure(apiResult.errorMessage!!)
        }
    }

    /**
     * ProviderUriMapper turns the provider into its raw form. The result has the format
     * "provider=<raw>/drive=<driveId>/resource=<resourceId>".
     */
    private fun buildResourcePath(
        provider: DomainProviderType,
        resourceId: String,
        driveId: String,
    ): String = "provider=${ProviderUriMapper.map(provider).toRaw()}/drive=$driveId/resource=$resourceId"
}
