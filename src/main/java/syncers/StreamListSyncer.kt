/*
 * Fetches stream configurations with a synchronous call and inserts a row for each, recording its
 * order, before returning the list. The request carries only maxResults and no cursor.
 */
package syncers

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.SyncResult
import app.core.Clock
import app.network.ApiClient
import sync.CacheGate
import sync.SyncRequest
import tracking.AnalyticsTracker
import com.calvinor.android.http.model.request.StreamListRequest
import contract.StreamConfigurationContract
import results.StreamListResult

/** Loads a page of the organisation's streams and keeps them in the app's database. */
class StreamListSyncer(
    private val context: Context,
    private val apiClient: ApiClient,
    private val resolver: ContentResolver,
) {
    fun sync(request: SyncRequest, result: SyncResult): StreamListResult {
        // maxResults is 0 when absent, and only uid and title are requested.
        val response = apiClient.service.listStreams(StreamListRequest(request.getInt("key:maxResults")), "uid,title").execute()
        // A missing value and a missing items list both give a Failure with the response's
        // message.
        val streams = response.value?.items ?: return StreamListResult.Failure(response.getMessage(context))
        // Position is the zero-based index in the response, so the second stream gets 1. Anything
        // thrown by the call or by an insert reaches the caller.
        streams.forEachIndexed { position, stream ->
            resolver.insert(StreamConfigurationContract.buildUri(stream.uid), ContentValues().apply {
                put("stream_configuration_id", stream.uid)
                put("stream_configuration_title", stream.title)
                put("stream_configuration_content__position", position)
            })
        }
        return StreamListResult.Success(streams)
    }

    companion object {
        @JvmStatic
        fun create(context: Context, apiClient: ApiClient, resolver: ContentResolver, cacheGate: CacheGate,
            analyticsTracker: AnalyticsTracker, syncState: Clock) = StreamListSyncer(context, apiClient, resolver)
    }
}
