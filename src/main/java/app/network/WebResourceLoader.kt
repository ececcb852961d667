/*
 * Serves WebView resource requests through OkHttp with the bearer token interceptor added.
 * shouldInterceptRequest copies the URL, method and headers into an OkHttp request, runs it
 * synchronously and turns the result into a WebResourceResponse. Statuses that ApiError maps are
 * passed on with their reason phrase and headers. Returning null on IOException lets WebView load
 * the resource itself.
 */
package app.network

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import java.io.IOException
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request

class WebResourceLoader(
    baseOkHttpClient: OkHttpClient,
    bearerTokenInterceptor: AuthInterceptor,
) {
    /**
     * Built once per loader. The interceptor is added after any the base client already has.
     */
    private val client: OkHttpClient =
        baseOkHttpClient.newBuilder().addInterceptor(bearerTokenInterceptor).build()
    
    fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? =
        try {
            val okHttpRequest =
                Request
                    .Builder()
                    .url(request.url.toString())
                    .method(request.method, null)
                    .headers(request.requestHeaders.toHeaders())
            
            val httpResponse = client.newCall(okHttpRequest.build()).execute()
            // A null from fromCode selects the short constructor, which reports status 200 OK and
            // passes no response headers.
            val apiError = ApiError.fromCode(httpResponse.code)
            
            when {
                apiError == null ->
                    WebResourceResponse(
                        httpResponse.header(HEADER_CONTENT_TYPE, DEFAULT_CONTENT_TYPE),
                        httpResponse.header(HEADER_CONTENT_ENCODING, DEFAULT_CONTENT_ENCODING),
                        httpResponse.body?.byteStream(),
                    )
                
                else ->
                    WebResourceResponse(
                        httpResponse.header(HEADER_CONTENT_TYPE, DEFAULT_CONTENT_TYPE),
                        httpResponse.header(HEADER_CONTENT_ENCODING, DEFAULT_CONTENT_ENCODING),
                        httpResponse.code,
                        apiError.reasonPhrase,
                        httpResponse.headers.toMap(),
                        httpResponse.body?.byteStream(),
                    )
            }
        } catch (_: IOException) {
            // Only IOException is caught here; any other exception propagates to the caller.
            null
        }
    
    companion object {
        /**
         * OkHttp looks up header names case-insensitively, so these lowercase names match whatever
         * case the server sends.
         */
        private const val HEADER_CONTENT_TYPE = "content-type"
        private const val HEADER_CONTENT_ENCODING = "content-encoding"
        
        private const val DEFAULT_CONTENT_TYPE = "text/plain"
        private const val DEFAULT_CONTENT_ENCODING = "utf-8"
    }
}
