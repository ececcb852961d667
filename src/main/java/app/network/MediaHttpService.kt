/*
 * Runs multipart or raw-binary uploads and multipart downloads synchronously over the
 * authenticated client and maps each reply to an ApiResponse. Every method follows the same path:
 * build the body, execute, then classify the status through ApiError. A success with a body is
 * parsed as the expected model; unauthorized, retryable or server errors with a body are parsed as
 * ErrorResponse. Any other outcome closes the response and throws IOException.
 */
package app.network

import app.json.JsonParser
import app.upload.UploadMode
import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.request.ClientConfig
import com.calvinor.android.http.model.request.DownloadRequest
import com.calvinor.android.http.model.request.UploadRequest
import com.calvinor.android.http.model.response.ApiMediaListResponse
import com.calvinor.android.http.model.response.ErrorResponse
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.Charset
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class MediaHttpService(private val httpClient: AuthenticatedHttpClientHolder) : HttpExecutor {

    companion object {
        const val DEFAULT_PAGE_SIZE: Int = 8
    }

    /**
     * A null body or any parse IOException yields null, so a success response can carry a null
     * value.
     */
    private fun <T> parseBody(json: String?, type: Class<T>): T? {
        if (json == null) {
            return null
        }
        return try {
            JsonParser.fromJson(json, type)
        } catch (e: IOException) {
            null
        }
    }

    /**
     * requireNotNull throws IllegalArgumentException when no upload mode is set.
     */
    override fun sendRequest(uploadRequest: ClientConfig): ApiResponse<ApiMedia> {
        val body: RequestBody = when(requireNotNull(uploadRequest.formDataField)) {
            UploadMode.FORM_DATA -> {
                val filename = if (uploadRequest.fileName.isNullOrBlank()) "filename" else uploadRequest.fileName
                // The filename is URL-encoded, so "my file.jpg" is sent as "my+file.jpg".
                MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart(
                        "file",
                        URLEncoder.encode(filename, Charset.forName("UTF-8").name()),
                        uploadRequest.contentBody
                    )
                    .build()
            }
            UploadMode.BINARY -> {
                uploadRequest.contentBody
            }
        }

        val requestBuilder = Request.Builder()
        requestBuilder.url(uploadRequest.url)
        requestBuilder.method(uploadRequest.httpMethod, body)
        val headers = uploadRequest.headers
        // addHeader appends values, so a duplicate key is sent twice rather than replaced.
        headers?.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val request = requestBuilder.build()
        val call = httpClient.client.newCall(request)
        // Blocks the calling thread; network failures propagate as IOException.
        val response = call.execute()

        val httpCode = response.code
        // A code that ApiError does not know yields null and leads to the throwing branch.
        val responseCode = ApiError.fromCode(httpCode)
        val responseBody = response.body

        return if (responseCode!= null && responseCode.isSuccess() && responseBody != null) {
            ApiResponse.success(
                parseBody(responseBody.string(), ApiMedia::class.java),
                httpCode,
                response.headers
            )
        } else if ((responseCode == ApiError.UNAUTHORIZED ||
            responseCode != null && (responseCode.isRetryable() || responseCode.isServerError())) &&
            responseBody != null
        ) {
            ApiResponse.failure(
                parseBody(responseBody.string(), ErrorResponse::class.java),
                httpCode,
                response.headers)
        } else {
            // The body was not consumed here, so closing releases the connection before throwing.
            response.close()
            throw IOException("Unexpected response $response")
        }
    }

    @Throws(IOException::class)
    override fun sendUpload(uploadRequest: UploadRequest): ApiResponse<Unit> {
        val body: RequestBody = when(requireNotNull(uploadRequest.mode)) {
            UploadMode.FORM_DATA -> {
                // This path always uses the same fixed part name, whatever the request holds.
                val filename = "filename"
                MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart(
                        "file",
                        URLEncoder.encode(filename, Charset.forName("UTF-8").name()),
                        uploadRequest.body
                    )
                    .build()
            }
            UploadMode.BINARY -> {
                uploadRequest.body
            }
        }

        val requestBuilder = Request.Builder()
        requestBuilder.url(uploadRequest.url)
        requestBuilder.method(uploadRequest.method, body)
        val headers = uploadRequest.headers
        headers?.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val request = requestBuilder.build()
        val call = httpClient.client.newCall(request)
        val response = call.execute()

        val httpCode = response.code
        val responseCode = ApiError.fromCode(httpCode)
        val responseBody = response.body

        return if (responseCode!= null && responseCode.isSuccess() && responseBody != null) {
            ApiResponse.success(
                parseBody(responseBody.string(), Unit::class.java),
                httpCode,
                response.headers
            )
        } else if ((responseCode == ApiError.UNAUTHORIZED ||
            responseCode != null && (responseCode.isRetryable() || responseCode.isServerError())) &&
            responseBody != null
        ) {
            ApiResponse.failure(
                parseBody(responseBody.string(), ErrorResponse::class.java),
                httpCode,
                response.headers)
        } else {
            response.close()
            throw IOException("Unexpected response $response")
        }
    }

    /**
     * Always sends a POST multipart request without custom headers, and returns only the first
     * media item of the parsed list.
     */
    @Throws(IOException::class)
    override fun sendDownload(upload: DownloadRequest): ApiResponse<ApiMedia> {
        var filename = upload.filename
        if (filename.isNullOrBlank()) {
            filename = "filename"
        }
        val requestBody: RequestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                URLEncoder.encode(filename, Charset.forName("UTF-8").name()),
                upload.bytes.toRequestBody(
                    upload.mediaType.toMediaType()
                )
            )
            .build()

        val requestBuilder = Request.Builder()
        requestBuilder.url(upload.url)
        requestBuilder.method("POST", requestBody)
        val request = requestBuilder.build()
        val call = httpClient.client.newCall(request)
        val response = call.execute()

        val httpCode = response.code
        val responseCode = ApiError.fromCode(httpCode)
        val responseBody = response.body

        val apiResponse =  if (responseCode!= null && responseCode.isSuccess() && responseBody != null) {
            ApiResponse.success(
                parseBody(responseBody.string(), ApiMediaListResponse::class.java),
                httpCode,
                response.headers
            )
        } else if ((responseCode == ApiError.UNAUTHORIZED ||
            responseCode != null && (responseCode.isRetryable() || responseCode.isServerError())) &&
            responseBody != null
        ) {
            ApiResponse.failure(
                parseBody(responseBody.string(), ErrorResponse::class.java),
                httpCode,
                response.headers)
        } else {
            response.close()
            throw IOException("Unexpected response $response")
        }

        // Re-wraps the first item with the original code and headers; a null value or an empty
        // item list throws IOException instead of returning.
        return apiResponse.value?.items?.firstOrNull()?.let {
            ApiResponse.success(it, apiResponse.code, apiResponse.headers)
        } ?: throw IOException("Unexpected response $apiResponse")
    }
}
