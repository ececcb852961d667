/*
 * Runs a Retrofit call synchronously and turns its HTTP status into an ApiResponse. Known success
 * and redirect codes become a success, and client or server errors become a failure carrying an
 * ErrorResponse decoded through the same Retrofit instance's converters using the call's
 * annotations. Every exception, including the one raised for unknown codes, leaves execute as an
 * IOException.
 */
package app.network

import logging.Logger
import monitoring.ErrorReporting
import app.reporting.ApiErrorMapper
import com.calvinor.android.http.model.response.ErrorResponse
import com.squareup.moshi.JsonDataException
import okhttp3.Request
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import java.io.IOException
import java.util.concurrent.Executor

/**
 * Adapter class to convert retrofit calls around ApiResponse.
 */
class ApiCall<R>(
    private val retrofit: Retrofit,
    private val annotations: Array<Annotation>,
    private val call: Call<R>,
    @Suppress("unused")
    private val executor: Executor?
) {

    /**
     * Blocking call. 2xx and 3xx return success; 4xx and 5xx return failure with the parsed error
     * body. Any other code, or a code ApiError does not know, throws.
     */
    fun execute(): ApiResponse<R> {
        try {
            val response = call.execute()

            val code = response.code()
            // fromCode returns null for a code ApiError does not list, which falls through both
            // branches to the exception below.
            val apiError = ApiError.fromCode(code)
            if (apiError != null && (apiError.isSuccess || apiError.isRedirect)) {
                return ApiResponse.success(
                    response.body(),
                    code,
                    response.headers()
                )!!
            } else if (apiError != null && (code == ApiError.UNAUTHORIZED.code
                        || apiError.isClientError
                        || apiError.isServerError
                        )) {
                val errorResponse = response.errorBody().parseError(retrofit, annotations)
                return ApiResponse.failure(errorResponse, code, response.headers())!!
            } else {
                // This is caught by the Throwable handler below, so callers see it wrapped in an
                // IOException.
                throw RuntimeException("Unexpected response $response")
            }
        } catch (e: JsonDataException) {
            // This handler comes before Throwable, so JSON shape errors from body conversion are
            // reported with the request host before being wrapped; other failures are only logged.
            val event = ApiErrorMapper.map(ApiCall::class.java.name, request.url.host, e)
            ErrorReporting.getInstance()?.report(event)
            throw IOException(e)
        } catch (e: Throwable) {
            Logger.error(e)
            throw IOException(e)
        }
    }

    val request: Request
        get() = call.request()

    companion object {
        private fun ResponseBody?.parseError(
            retrofit: Retrofit,
            annotations: Array<Annotation>
        ): ErrorResponse? {
            // Passing null as the factory to skip makes Retrofit search from the first registered
            // converter factory. A conversion IOException yields an empty ErrorResponse instead of
            // failing the call.
            val errorConverter =
                retrofit.nextResponseBodyConverter<ErrorResponse>(null, ErrorResponse::class.java, annotations)
            return try {
                errorConverter.convert(this)
            } catch (e: IOException) {
                ErrorResponse()
            }
        }
    }
}
