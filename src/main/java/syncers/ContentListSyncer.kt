/*
 * Fetches one page of the contents a content-list widget shows, using a synchronous call, and
 * returns the items and next cursor as a MediaUrlBuilder result. Nothing is stored and the
 * SyncResult is left unchanged.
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
import com.calvinor.android.http.model.request.ContentListRequest
import results.MediaUrlBuilder

/** Loads a page of the contents a content list widget shows. */
class ContentListSyncer(
    private val context: Context,
    private val apiClient: ApiClient,
) {
    fun sync(request: SyncRequest, result: SyncResult): MediaUrlBuilder {
        // Absent string and list keys pass as null and maxResults as 0, and the field list limits
        // what each item carries. No try surrounds the call, so anything it throws reaches the
        // caller.
        val response = apiClient.service.listContents(
            ContentListRequest(request.getString("key:contentId"), request.getString("key:widgetId"),
                request.getList("key:contentTypes"), request.getString("key:lang"), request.getString("key:cursor"),
                request.getInt("key:maxResults")),
            "uid,parentContent,author,content,likes,liked,comments,publicationDate",
        ).execute()
        // A response without a value becomes a Failure with the message the response gives for the
        // context; null items give an empty page.
        val page = response.value ?: return MediaUrlBuilder.Failure(response.getMessage(context))
        return MediaUrlBuilder.Success(page.items.orEmpty(), page.cursor)
    }

    companion object {
        @JvmStatic
        fun create(context: Context, apiClient: ApiClient, resolver: ContentResolver, cacheGate: CacheGate,
            analyticsTracker: AnalyticsTracker, syncState: Clock) = ContentListSyncer(context, apiClient)
    }
}
