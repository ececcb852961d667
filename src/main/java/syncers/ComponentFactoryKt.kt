/*
 * Fetches one page of a file-list widget's files and returns it as a SearchResult, without writing
 * to the database or to the SyncResult.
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
import app.documents.SearchResult
import com.calvinor.android.http.model.request.WidgetFileListGetRequest

/** Loads a page of a file list widget's files. */
class ComponentFactoryKt(
    context: Context,
    private val apiClient: ApiClient,
    cacheGate: CacheGate,
    analyticsTracker: AnalyticsTracker,
    resolver: ContentResolver,
    syncState: Clock,
) {
    fun sync(request: SyncRequest, result: SyncResult): SearchResult = try {
        // Absent keys go through as null and maxResults as 0, and the request's cursor picks the
        // page.
        val page = apiClient.listWidgetFiles(WidgetFileListGetRequest(request.getString("key:contentId"),
            request.getString("key:widgetId"), request.getString("key:lang"), request.getInt("key:maxResults"), request.getString("key:cursor")))
        // Null items become an empty list, and the response cursor is passed on for the next page.
        SearchResult.Success(page.items.orEmpty(), page.cursor)
    } catch (e: Exception) {
        // Any exception becomes an Error carrying its message, or an empty string when it has
        // none.
        SearchResult.Error(e.message.orEmpty())
    }
}
