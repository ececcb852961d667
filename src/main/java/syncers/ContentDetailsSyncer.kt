/*
 * Fetches one content page with a blocking call and writes its like state and count. It then
 * inserts one row per widget in the order the server lists them, and for user-list widgets it
 * makes a second blocking call and hands the people to UserBatch. Every step runs inside one try,
 * so a failure at any point ends the sync with a Failure and one counted I/O exception, while rows
 * written before it stay.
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
import contract.ContentContract
import contract.ContentWidgetContract
import kotlinx.coroutines.runBlocking
import results.ContentDetailsResult
import app.widget.batch.UserBatch
import com.calvinor.android.http.model.response.ApiUserListResponse

/** Loads a content page's details and keeps its likes and widgets (a user list's people through [UserBatch]) in the app's database. */
class ContentDetailsSyncer(
    private val apiClient: ApiClient,
    private val resolver: ContentResolver,
) {
    fun sync(request: SyncRequest, result: SyncResult): ContentDetailsResult {
        // A missing content id fails at once, without counting an I/O exception.
        val id = request.getString("key:contentId") ?: return ContentDetailsResult.Failure("Content not found")
        return try {
            val content = runBlocking { apiClient.getContent(id, "default") }.content
            // The row is keyed by the uid the server returns, not by the requested id.
            resolver.insert(ContentContract.buildContentUri(content.uid), ContentValues().apply {
                // Liked is stored as 1 or 0.
                put("content_is_liked", if (content.liked) 1 else 0)
                put("content_likes_count", content.likes)
            })
            // Position is the zero-based index in the server's list, so the third widget gets 2; a
            // null list inserts no widgets.
            content.widgets.orEmpty().forEachIndexed { position, widget ->
                resolver.insert(ContentWidgetContract.CONTENT_URI, ContentValues().apply {
                    put("content_widget_content_id", content.uid)
                    put("content_widget_id", widget.id)
                    put("content_widget_type", widget.type)
                    // Takes the first of the title's values, or null when the title or its values
                    // are missing.
                    put("content_widget_title", widget.title?.values?.firstOrNull())
                    put("content_widget_position", position)
                })
                // A user list's people, in order: the batch binds its first id to the widget items' content id.
                if (widget.type == "USER_LIST") {
                    val users = runBlocking { apiClient.getUserWidget(content.uid, widget.id) }.users.orEmpty()
                    UserBatch(resolver).applyResponse(ApiUserListResponse(users), content.uid, widget.id, null)
                }
            }
            // Reached only after every widget, and every user list, has been written.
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
