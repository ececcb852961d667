/*
 * Tracks the callId of each logged request under its request id and, on every change, reports all
 * pending ids as one comma-joined string to the crash reporter. A response does not remove its id
 * right away; removal is posted to a dedicated background HandlerThread after the network timeout.
 * Both paths change the shared map under one lock, so the report always reflects a consistent
 * snapshot.
 */
package app.network

import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import app.core.CrashReporter
import okhttp3.HttpUrl
import okhttp3.MediaType

/**
 * Interceptor which upon receiving request/response events, reports to [CrashReporter.setPendingCallIds] pending query
 * callIds in order to gives hints during crash debugging of current API calls
 */
class CrashReportNetworkListener : AbstractLoggingInterceptor() {

    /**
     * Request id to callId. It is touched by network threads and by the handler thread, so it is
     * only used inside the lock.
     */
    private val pendingCalls = HashMap<Int, String>()
    private val lock = Any()
    private val handler: Handler

    init {
        val thread = HandlerThread("CrashReportNetworkHandlerThread")
        thread.start()
        handler = Handler(thread.looper)
    }

    private fun putCallId(requestId: Int, callId: String) {
        synchronized(lock) {
            pendingCalls[requestId] = callId
            reportPendingCalls()
        }
    }

    private fun scheduleCallIdRemoval(requestId: Int) {
        // The id stays reported for one timeout period after the response arrives.
        handler.postDelayed({ removeCallId(requestId) }, Timeouts.getTimeoutMillis().toLong())
    }

    private fun removeCallId(requestId: Int) {
        synchronized(lock) {
            pendingCalls.remove(requestId)
            reportPendingCalls()
        }
    }

    private fun reportPendingCalls() {
        val pendingCallsCollection = pendingCalls.values
        // Null when nothing is pending, which clears the value held by the crash reporter.
        val pendingCallIds = if (pendingCallsCollection.isEmpty()) null else TextUtils.join(", ", pendingCallsCollection)
        CrashReporter.setPendingCallIds(pendingCallIds)
    }

    protected override fun onRequestLogged(
        requestId: Int, method: String, url: HttpUrl,
        headersMap: Map<String, String?>, bodyContent: BodyContent, mediaType: MediaType?
    ) {
        val callIds = url.queryParameterValues("callId")
        // A callId query parameter wins over the header, and only its first value is used.
        val callId = if (callIds.isNotEmpty()) callIds[0] else headersMap["callId"]
        if (callId != null) {
            putCallId(requestId, callId)
        }
    }

    protected override fun onResponseLogged(
        requestId: Int, statusCode: Int, url: HttpUrl, headersMap: Map<String, String?>,
        bodyContent: BodyContent, mediaType: MediaType?, durationMs: Long
    ) {
        // Runs for every response, including those that never had a callId; removing a missing key
        // is harmless.
        scheduleCallIdRemoval(requestId)
    }
}
