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
import contract.ContentWidgetContract
import results.EndpointInterceptor

/** Keeps the address an embedded page widget shows in the app's database. */
class IframeSyncer(
    context: Context,
    apiClient: ApiClient,
    private val resolver: ContentResolver,
    cacheGate: CacheGate,
    analyticsTracker: AnalyticsTracker,
    syncState: Clock,
) {
    fun sync(request: SyncRequest, result: SyncResult): EndpointInterceptor {
        val url = request.getString("key:url") ?: return EndpointInterceptor.Failure("No address")
        resolver.keepWidgetColumn(request.getString("key:contentId"), request.getString("key:widgetId"), "content_widget_item_iframe_data", url)
        return EndpointInterceptor.Success(url)
    }
}

/** Keeps [column] of the widget [widgetId] of the page [contentId] in the app's database. */
internal fun ContentResolver.keepWidgetColumn(contentId: String?, widgetId: String?, column: String, value: String?) {
    update(ContentWidgetContract.CONTENT_URI, ContentValues().apply { put(column, value) },
        "content_widget_content_id = ? AND content_widget_id = ?", arrayOf(contentId, widgetId))
}
