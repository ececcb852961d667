/*
 * An OkHttp interceptor that numbers each call, captures its request and response, and hands what
 * it captured to two abstract hooks that subclasses implement. intercept takes an id from a
 * counter shared by all calls through this instance. It passes the request through logRequest,
 * proceeds down the chain, then passes the response through logResponse together with the elapsed
 * time. Reading a JSON body consumes it, so both log methods return a possibly rebuilt object, and
 * the caller must send or return that object instead of the original. The shared requestId is what
 * pairs a request hook call with its response hook call.
 */
package app.network

import android.os.SystemClock
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

/**
 * isJsonMediaType compares this with mediaType.subtype for exact equality; no prefix or suffix match.
 */
private const val REQUEST_CONTENT_TYPE_JSON = "json"

abstract class AbstractLoggingInterceptor : Interceptor {
    
    /**
     * Incremented atomically, so concurrent calls through the same instance get distinct ids: the
     * first call gets 0, the next 1, and so on. Past Int.MAX_VALUE, getAndIncrement wraps to
     * Int.MIN_VALUE.
     */
    private val requestCounter = AtomicInteger(INITIAL_REQUEST_ID)
    
    /**
     * For example, "application/json" has subtype "json" and matches, while
     * "application/problem+json" has subtype "problem+json" and does not; a body with no content
     * type never matches.
     */
    private fun isJsonMediaType(mediaType: MediaType?): Boolean =
        mediaType != null && REQUEST_CONTENT_TYPE_JSON == mediaType.subtype
    
    // JSON bodies are read for logging and replaced by a copy so they can still be sent.
    private fun logRequest(requestId: Int, httpRequest: Request): Request {
        // Each branch of the when below assigns both vars before onRequestLogged reads them, so
        // neither is ever used unset.
        var logRequest: Request
        val requestBody = httpRequest.body
        var requestMediaType: MediaType?
        val requestContent =
            when (requestBody) {
                null -> {
                    logRequest = httpRequest
                    requestMediaType = null
                    BodyContent.NullBody
                }
                
                else -> {
                    requestMediaType = requestBody.contentType()
                    when {
                        isJsonMediaType(requestMediaType) -> {
                            val buffer = Buffer()
                            requestBody.writeTo(buffer)
                            val bytes = buffer.readByteArray()
                            buffer.clear()
                            
                            // The copy holds the same bytes and media type, and the rebuilt
                            // request keeps the method, URL and headers, so what is sent matches
                            // what was logged.
                            val newRequestBody = bytes.toRequestBody(requestMediaType)
                            logRequest = httpRequest
                                .newBuilder()
                                .method(httpRequest.method, newRequestBody)
                                .build()
                            BodyContent.ByteArrayBody(bytes)
                        }
                        
                        else -> {
                            logRequest = httpRequest
                            when {
                                // Non-JSON bodies are never read. A length of 0 gives NullBody,
                                // and any other length, including -1 for unknown, gives EmptyBody,
                                // so the hook gets no bytes for them.
                                requestBody.contentLength() == 0L -> BodyContent.NullBody
                                else -> BodyContent.EmptyBody
                            }
                        }
                    }
                }
            }
        
        // Runs before chain.proceed, so the request hook fires even when the call later fails and
        // no response hook follows.
        onRequestLogged(
            requestId,
            logRequest.method,
            logRequest.url,
            logRequest.headers.toHeadersMap(),
            requestContent,
            requestMediaType,
        )
        
        return logRequest
    }
    
    protected abstract fun onRequestLogged(
        requestId: Int,
        method: String,
        url: HttpUrl,
        headers: Map<String, String?>,
        body: BodyContent,
        mediaType: MediaType?,
    )
    
    // JSON bodies are read for logging and replaced by a copy so they can still be consumed.
    private fun logResponse(
        requestId: Int,
        httpResponse: Response,
        requestDurationMillis: Long,
    ): Response {
        var logResponse: Response
        val responseBody = httpResponse.body
        var responseMediaType: MediaType?
        val responseContent =
            when (responseBody) {
                null -> {
                    logResponse = httpResponse
                    responseMediaType = null
                    BodyContent.NullBody
                }
                
                else -> {
                    responseMediaType = responseBody.contentType()
                    when {
                        isJsonMediaType(responseMediaType) -> {
                            // bytes() reads the whole body into memory and closes the original.
                            // The rebuilt response carries a fresh body over the same bytes, so
                            // whoever receives it can still read the content.
                            val bytes = responseBody.bytes()
                            val newResponseBody = bytes.toResponseBody(responseMediaType)
                            logResponse = httpResponse
                                .newBuilder()
                                .body(newResponseBody)
                                .build()
                            BodyContent.ByteArrayBody(bytes)
                        }
                        
                        else -> {
                            logResponse = httpResponse
                            when {
                                // Same length rule as for requests: 0 gives NullBody, while
                                // unknown (-1) or positive lengths give EmptyBody.
                                responseBody.contentLength() == 0L -> BodyContent.NullBody
                                else -> BodyContent.EmptyBody
                            }
                        }
                    }
                }
            }
        
        // The URL is taken from the request attached to the response, not from the request that
        // logRequest returned.
        onResponseLogged(
            requestId,
            logResponse.code,
            logResponse.request.url,
            logResponse.headers.toHeadersMap(),
            responseContent,
            responseMediaType,
            requestDurationMillis,
        )
        
        return logResponse
    }
    
    protected abstract fun onResponseLogged(
        requestId: Int,
        statusCode: Int,
        url: HttpUrl,
        headers: Map<String, String?>,
        body: BodyContent,
        mediaType: MediaType?,
        requestDurationMillis: Long,
    )
    
    /**
     * TreeMap keeps names in a stable, case-sensitive order; each name maps to the single value
     * get(name) returns.
     */
    private fun Headers.toHeadersMap(): Map<String, String?> {
        // names() yields each header name once. For a name sent twice, such as two Set-Cookie
        // lines, only the value that get returns is kept.
        val headersMap = TreeMap<String, String?>()
        for (name in names()) {
            headersMap[name] = get(name)
        }
        return headersMap
    }
    
    override fun intercept(chain: Interceptor.Chain): Response {
        // The id is taken before anything else, so the request and response hooks for one call
        // receive the same number.
        val requestId = requestCounter.getAndIncrement()
        val request = logRequest(requestId, chain.request())
        
        // Timing starts after request logging, so the duration covers only chain.proceed;
        // elapsedRealtime is monotonic, so wall-clock changes don't skew it.
        val before = SystemClock.elapsedRealtime()
        // If chain.proceed throws, the exception propagates and no response is logged.
        return logResponse(requestId, chain.proceed(request), SystemClock.elapsedRealtime() - before)
    }
    
    companion object {
        /**
         * The first id issued by requestCounter.
         */
        private const val INITIAL_REQUEST_ID = 0
    }
}
