package app.network

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import java.io.IOException

class WebResourceLoader(
    baseOkHttpClient: v91.z_2,
    bearerTokenInterceptor: AuthInterceptor,
) {
    /**
     * Built once per loader and shared by every request it intercepts.
     */
    private val client: v91.z_2 =
        baseOkHttpClient.B().a(bearerTokenInterceptor).c()
    
    fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? =
        try {
            // WebResourceRequest exposes no body, so null goes with the method and only the URL,
            // method and headers are forwarded.
            val okHttpRequest =
                v91.b0
                    .a_2()
                    .k(request.url.toString())
                    .g(request.method, null)
                    .f(request.requestHeaders.toHeaders())
            
            // Runs synchronously on the calling thread.
            val httpResponse = client.a(okHttpRequest.b()).execute()
            val apiError = ApiError.fromCode(httpResponse.n())
            
            when {
                // The three-argument constructor takes no status or headers, so neither is
                // forwarded when fromCode finds no ApiError.
                apiError == null ->
                    WebResourceResponse(
                        httpResponse.q(HEADER_CONTENT_TYPE, DEFAULT_CONTENT_TYPE),
                        httpResponse.q(HEADER_CONTENT_ENCODING, DEFAULT_CONTENT_ENCODING),
                        httpResponse.a()?.a(),
                    )
                
                else ->
                    WebResourceResponse(
                        httpResponse.q(HEADER_CONTENT_TYPE, DEFAULT_CONTENT_TYPE),
                        httpResponse.q(HEADER_CONTENT_ENCODING, DEFAULT_CONTENT_ENCODING),
                        httpResponse.n(),
                        apiError.reasonPhrase,
                        k51.w0_2.v(httpResponse.s()),
                        httpResponse.a()?.a(),
                    )
            }
        } catch (_: IOException) {
            // A failed call yields null rather than an error response.
            null
        }
    
    companion object {
        private const val HEADER_CONTENT_TYPE = "content-type"
        private const val HEADER_CONTENT_ENCODING = "content-encoding"
        
        private const val DEFAULT_CONTENT_TYPE = "text/plain"
        /**
         * WebResourceResponse treats this argument as a character encoding, so a charset name is
         * used.
         */
        private const val DEFAULT_CONTENT_ENCODING = "utf-8"
    }
}
