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
import contract.ContentContract
import contract.ContentWidgetContract
import kotlinx.coroutines.runBlocking
import results.ContentDetailsResult

/** Loads a content page's details and keeps its likes and widgets in the app's database. */
class ContentDetailsSyncer(
    private val apiClient: ApiClient,
    private val resolver: ContentResolver,
) {
    fun sync(request: SyncRequest, result: SyncResult): ContentDetailsResult {
        val id = request.getString("key:contentId") ?: return ContentDetailsResult.Failure("Content not found")
        return try {
            val content = runBlocking { apiClient.getContent(id, "default") }.content
            resolver.insert(ContentContract.buildContentUri(content.uid), ContentValues().apply {
                put("content_is_liked", if (content.liked) 1 else 0)
                put("content_likes_count", content.likes)
            })
            content.widgets.orEmpty().forEachIndexed { position, widget ->
                resolver.insert(ContentWidgetContract.CONTENT_URI, ContentValues().apply {
                    put("content_widget_content_id", content.uid)
                    put("content_widget_id", widget.id)
                    put("content_widget_type", widget.type)
                    put("content_widget_title", widget.title?.values?.firstOrNull())
                    put("content_widget_position", position)
                })
            }
            ContentDetailsResult.Success
        } catch (e: Exception) {
            result.stats.numIoExceptions++
            ContentDetailsResult.Failure(e.message.orEmpty())
        }
    }

    companion object {
        @JvmStatic
        fun create(context: Context, apiClient: ApiClient, resolver: ContentResolver, cacheGate: CacheGate,
            analyticsTracker: AnalyticsTracker, syncState: Clock) = ContentDetailsSyncer(apiClient, resolver)
    }
}
