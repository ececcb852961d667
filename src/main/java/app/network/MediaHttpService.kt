package app.network

import app.json.JsonParser
import app.media.UploadKind
import app.upload.UploadMode
import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.request.FileUploadRequest
import com.calvinor.android.http.model.request.MediaUploadRequest
import com.calvinor.android.http.model.request.UploadRequest
import com.calvinor.android.http.model.response.ApiMediaListResponse
import com.calvinor.android.http.model.response.ErrorResponse
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.Charset
import v91.b0
import v91.c0
import v91.x_2
import v91.y_2

class MediaHttpService(private val httpClient: AuthenticatedHttpClientHolder) : HttpExecutor {

    companion object {
        const val DEFAULT_PAGE_SIZE: Int = 8
    }

    /**
     * A null body or an IOException while parsing yields null instead of failing the call.
     */
    private fun <T> parseBody(json: String?, type: Class<T>): T? {
        if (json == null) {
            return null
        }
        return try {
            JsonParser.parse(json, type)
        } catch (e: IOException) {
            null
        }
    }

    override fun sendRequest(uploadRequest: UploadRequest): ApiResponse<ApiMedia> {
        // A null mode throws IllegalArgumentException before any request is built.
        val body: c0 = when(requireNotNull(uploadRequest.mode)) {
            UploadMode.FORM_DATA -> {
                // A null or blank filename falls back to a fixed name, which is URL-encoded as
                // UTF-8 for the form part.
                val filename = if (uploadRequest.filename.isNullOrBlank()) "filename" else uploadRequest.filename
                y_2.a_2().e(y_2.l)
                    .a(
                        "file",
                        URLEncoder.encode(filename, Charset.forName("UTF-8").name()),
                        uploadRequest.body
                    )
                    .d()
            }
            UploadMode.BINARY -> {
                // The body is sent raw, with no multipart wrapping.
                uploadRequest.body
            }
        }

        val requestBuilder = b0.a_2()
        requestBuilder.k(uploadRequest.url)
        requestBuilder.g(uploadRequest.method, body)
        val headers = uploadRequest.headers
        headers?.forEach { (key, value) ->
            requestBuilder.a(key, value)
        }

        val request = requestBuilder.b()
        val call = httpClient.client.a(request)
        // execute blocks the calling thread until the response arrives.
        val response = call.execute()

        val httpCode = response.n()
        val responseCode = ApiErrorCode.fromCode(httpCode)
        val responseBody = response.a()

        // Success needs a success code and a body; the parsed value may still be null.
        return if (responseCode!= null && responseCode.isSuccess() && responseBody != null) {
            ApiResponse.success(
                parseBody(responseBody.p(), ApiMedia::class.java),
                httpCode,
                response.s()
            )
        } else if ((responseCode == ApiErrorCode.UNAUTHORIZED ||
            responseCode != null && (responseCode.isRetryable() || responseCode.isServerError())) &&
            responseBody != null
        ) {
            ApiResponse.failure(
                parseBody(responseBody.p(), ErrorResponse::class.java),
                httpCode,
                response.s())
        } else {
            throw IOException("Unexpected response $response")
        }
    }

    @Throws(IOException::class)
    override fun sendUpload(uploadRequest: FileUploadRequest): ApiResponse<Unit> {
        // Same flow as sendRequest, except the form part always uses the fixed file name.
        val body: c0 = when(requireNotNull(uploadRequest.mode)) {
            UploadKind.FORM_DATA -> {
                val filename = "filename"
                y_2.a_2().e(y_2.l)
                    .a(
                        "file",
                        URLEncoder.encode(filename, Charset.forName("UTF-8").name()),
                        uploadRequest.body
                    )
                    .d()
            }
            UploadKind.BINARY -> {
                uploadRequest.body
            }
        }

        val requestBuilder = b0.a_2()
        requestBuilder.k(uploadRequest.url)
        requestBuilder.g(uploadRequest.method, body)
        val headers = uploadRequest.headers
        headers?.forEach { (key, value) ->
            requestBuilder.a(key, value)
        }

        val request = requestBuilder.b()
        val call = httpClient.client.a(request)
        val response = call.execute()

        val httpCode = response.n()
        val responseCode = ApiErrorCode.fromCode(httpCode)
        val responseBody = response.a()

        return if (responseCode!= null && responseCode.isSuccess() && responseBody != null) {
            ApiResponse.success(
                parseBody(responseBody.p(), Unit::class.java),
                httpCode,
                response.s()
            )
        } else if ((responseCode == ApiErrorCode.UNAUTHORIZED ||
            responseCode != null && (responseCode.isRetryable() || responseCode.isServerError())) &&
            responseBody != null
        ) {
            ApiResponse.failure(
                parseBody(responseBody.p(), ErrorResponse::class.java),
                httpCode,
                response.s())
        } else {
            throw IOException("Unexpected response $response")
        }
    }

    @Throws(IOException::class)
    override fun sendDownload(upload: MediaUploadRequest): ApiResponse<ApiMedia> {
        // Always multipart, posted with the media type given on the request.
        var filename = upload.filename
        if (filename.isNullOrBlank()) {
            filename = "filename"
        }
        val requestBody: c0 = y_2.a_2()
            .e(y_2.l)
            .a(
                "file",
                URLEncoder.encode(filename, Charset.forName("UTF-8").name()),
                c0.a.i(
                    upload.bytes,
                    x_2.e.a(upload.mediaType)
                )
            )
            .d()

        val requestBuilder = b0.a_2()
        requestBuilder.k(upload.url)
        requestBuilder.g("POST", requestBody)
        val request = requestBuilder.b()
        val call = httpClient.client.a(request)
        val response = call.execute()

        val httpCode = response.n()
        val responseCode = ApiErrorCode.fromCode(httpCode)
        val responseBody = response.a()

        val apiResponse =  if (responseCode!= null && responseCode.isSuccess() && responseBody != null) {
            ApiResponse.success(
                parseBody(responseBody.p(), ApiMediaListResponse::class.java),
                httpCode,
                response.s()
            )
        } else if ((responseCode == ApiErrorCode.UNAUTHORIZED ||
            responseCode != null && (responseCode.isRetryable() || responseCode.isServerError())) &&
            responseBody != null
        ) {
            ApiResponse.failure(
                parseBody(responseBody.p(), ErrorResponse::class.java),
                httpCode,
                response.s())
        } else {
            throw IOException("Unexpected response $response")
        }

        // Only the first item of the list is returned; when no first item can be read, the call
        // throws IOException.
        return apiResponse.value?.items?.firstOrNull()?.let {
            ApiResponse.success(it, apiResponse.code, apiResponse.headers)
        } ?: throw IOException("Unexpected response $apiResponse")
    }
}
