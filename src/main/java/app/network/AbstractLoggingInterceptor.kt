package app.network

import android.os.SystemClock
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicInteger
import okio.Buffer
import v91.b0
import v91.c0
import v91.d0_2
import v91.e0
import v91.u_2
import v91.v_2
import v91.w_2
import v91.x_2

/**
 * isJsonMediaType compares this with mediaType.h() for exact equality; no prefix or suffix match.
 */
private const val REQUEST_CONTENT_TYPE_JSON = "json"

abstract class AbstractLoggingInterceptor : w_2 {
    
    /**
     * Shared by concurrent calls; getAndIncrement gives each request a distinct id from 0,
     * wrapping to negative after Int.MAX_VALUE.
     */
    private val requestCounter = AtomicInteger(INITIAL_REQUEST_ID)
    
    private fun isJsonMediaType(mediaType: x_2?): Boolean =
        mediaType != null && REQUEST_CONTENT_TYPE_JSON == mediaType.h()
    
    // JSON bodies are read for logging and replaced by a copy so they can still be sent.
    private fun logRequest(requestId: Int, httpRequest: b0): b0 {
        var logRequest: b0
        val requestBody = httpRequest.a()
        var requestMediaType: x_2?
        val requestContent =
            when (requestBody) {
                null -> {
                    logRequest = httpRequest
                    requestMediaType = null
                    BodyContent.NullBody
                }
                
                else -> {
                    requestMediaType = requestBody.b()
                    when {
                        isJsonMediaType(requestMediaType) -> {
                            // The bytes back both the log entry and the replacement body, so the
                            // request still carries the same content.
                            val buffer = Buffer()
                            requestBody.h(buffer)
                            val bytes = buffer.readByteArray()
                            buffer.clear()
                            
                            val newRequestBody = c0.a.i(bytes, requestMediaType)
                            // Rebuilt with the same method so the copied body replaces the one
                            // already read.
                            logRequest = httpRequest
                                .i()
                                .g(httpRequest.h(), newRequestBody)
                                .b()
                            BodyContent.ByteArrayBody(bytes)
                        }
                        
                        else -> {
                            // Non-JSON bodies are left unread and the request passes through
                            // unchanged.
                            logRequest = httpRequest
                            when {
                                requestBody.a() == 0L -> BodyContent.NullBody
                                else -> BodyContent.EmptyBody
                            }
                        }
                    }
                }
            }
        
        // Logs the request that goes down the chain, so a JSON request is logged with its copied
        // body.
        onRequestLogged(
            requestId,
            logRequest.h(),
            logRequest.k(),
            logRequest.f().toHeadersMap(),
            requestContent,
            requestMediaType,
        )
        
        return logRequest
    }
    
    protected abstract fun onRequestLogged(
        requestId: Int,
        method: String,
        url: v_2,
        headers: Map<String, String?>,
        body: BodyContent,
        mediaType: x_2?,
    )
    
    // JSON bodies are read for logging and replaced by a copy so they can still be consumed.
    private fun logResponse(
        requestId: Int,
        httpResponse: d0_2,
        requestDurationMillis: Long,
    ): d0_2 {
        var logResponse: d0_2
        val responseBody = httpResponse.a()
        var responseMediaType: x_2?
        val responseContent =
            when (responseBody) {
                null -> {
                    logResponse = httpResponse
                    responseMediaType = null
                    BodyContent.NullBody
                }
                
                else -> {
                    responseMediaType = responseBody.n()
                    when {
                        isJsonMediaType(responseMediaType) -> {
                            // Once read here, responseBody is replaced by a body built from the
                            // same bytes; otherwise the caller would get one already consumed.
                            val bytes = responseBody.b()
                            val newResponseBody = e0.f.d(bytes, responseMediaType)
                            logResponse = httpResponse
                                .w()
                                .b(newResponseBody)
                                .c()
                            BodyContent.ByteArrayBody(bytes)
                        }
                        
                        else -> {
                            // Non-JSON bodies are left unread and returned as is.
                            logResponse = httpResponse
                            when {
                                responseBody.m() == 0L -> BodyContent.NullBody
                                else -> BodyContent.EmptyBody
                            }
                        }
                    }
                }
            }
        
        onResponseLogged(
            requestId,
            logResponse.n(),
            logResponse.B().k(),
            logResponse.s().toHeadersMap(),
            responseContent,
            responseMediaType,
            requestDurationMillis,
        )
        
        return logResponse
    }
    
    protected abstract fun onResponseLogged(
        requestId: Int,
        statusCode: Int,
        url: v_2,
        headers: Map<String, String?>,
        body: BodyContent,
        mediaType: x_2?,
        requestDurationMillis: Long,
    )
    
    /**
     * TreeMap keeps names in a stable, case-sensitive order; each name maps to the single value
     * q(name) returns.
     */
    private fun u_2.toHeadersMap(): Map<String, String?> {
        val headersMap = TreeMap<String, String?>()
        for (name in i()) {
            headersMap[name] = q(name)
        }
        return headersMap
    }
    
    override fun a(chain: w_2.a_2): d0_2 {
        // The same id ties the request log to its response log.
        val requestId = requestCounter.getAndIncrement()
        val request = logRequest(requestId, chain.L())
        
        // Timing starts after request logging, so the duration covers only chain.a;
        // elapsedRealtime is monotonic, so wall-clock changes don't skew it.
        val before = SystemClock.elapsedRealtime()
        // If chain.a throws, the exception propagates and no response is logged.
        return logResponse(requestId, chain.a(request), SystemClock.elapsedRealtime() - before)
    }
    
    companion object {
        private const val INITIAL_REQUEST_ID = 0
    }
}
