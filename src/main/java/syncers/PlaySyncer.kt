/*
 * Fetches a video by organisation and video id with a blocking call, writes its title into the
 * widget's row and returns the video.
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
import kotlinx.coroutines.runBlocking
import results.WidgetPlayResult

/** Loads a library video widget's video and keeps its title in the app's database. */
class PlaySyncer(
    context: Context,
    private val apiClient: ApiClient,
    private val resolver: ContentResolver,
    cacheGate: CacheGate,
    analyticsTracker: AnalyticsTracker,
    syncState: Clock,
) {
    fun sync(request: SyncRequest, result: SyncResult): WidgetPlayResult = try {
        val video = runBlocking { apiClient.getVideo(request.getString("key:organizationId"), request.getString("key:videoId")) }
        // A null video writes null into the column, and if no row matches the content and widget
        // ids, nothing changes.
        resolver.keepWidgetColumn(request.getString("key:contentId"), request.getString("key:widgetId"), "content_widget_item_play_data", video?.title)
        // Success is returned even when the video is null.
        WidgetPlayResult.Success(video)
    } catch (e: Exception) {
        // Any exception from the fetch or the update becomes a Failure with its message.
        WidgetPlayResult.Failure(e.message.orEmpty())
    }
}
