/*
 * Fetches a video widget's data, writes the first video's address into that widget's row and
 * returns the data.
 */
package syncers

import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import app.core.Clock
import app.network.ApiClient
import sync.CacheGate
import sync.SyncRequest
import tracking.AnalyticsTracker
import results.WidgetVideoResult

/** Loads a video widget's video from elsewhere and keeps its address in the app's database. */
class VideoSyncer(
    context: Context,
    private val apiClient: ApiClient,
    private val resolver: ContentResolver,
    cacheGate: CacheGate,
    analyticsTracker: AnalyticsTracker,
    syncState: Clock,
) {
    fun sync(request: SyncRequest, result: SyncResult): WidgetVideoResult = try {
        val contentId = request.getString("key:contentId")
        val widgetId = request.getString("key:widgetId")
        // Content and widget ids go as null when absent, both to the fetch and to the row match.
        val data = apiClient.getWidgetVideo(contentId, widgetId)
        // A null or empty video list writes null, and the result is still Success.
        resolver.keepWidgetColumn(contentId, widgetId, "content_widget_item_video_localized_data", data.videos?.firstOrNull()?.url)
        WidgetVideoResult.Success(data)
    } catch (e: Exception) {
        // Any exception becomes a Failure with its message.
        WidgetVideoResult.Failure(e.message.orEmpty())
    }
}
