/*
 * Fetches one content page's comments with a blocking call, then inserts each as a row under that
 * page and stores how many came back on the page's own row. The boolean result tells the caller
 * whether the fetch succeeded, and a failed fetch also counts one I/O exception in the SyncResult.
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
import java.util.UUID
import contract.ContentContract
import kotlinx.coroutines.runBlocking

/** Loads the comments of a content page and keeps them, and their count, in the app's database. */
class CommentsSyncer(
    private val apiClient: ApiClient,
    private val resolver: ContentResolver,
) {
    /** Whether the comments were loaded. */
    fun sync(request: SyncRequest, result: SyncResult): Boolean {
        // Without a content id nothing is fetched and the result is false.
        val id = request.getString("key:contentId") ?: return false
        val comments = try {
            runBlocking {
                // A fresh random UUID string goes as the first argument on every call, and a null
                // comment list becomes empty.
                apiClient.service.listCommentsSuspend(UUID.randomUUID().toString(), id, "", "", null, "ASC", null, FIELDS).comments.orEmpty()
            }
        } catch (e: Exception) {
            result.stats.numIoExceptions++
            return false
        }
        // Only the fetch sits inside the try, so an insert or update that throws reaches the
        // caller.
        comments.forEach { comment ->
            resolver.insert(ContentContract.buildCommentsUri(id), ContentValues().apply {
                put("comment_id", comment.uid)
                put("content_id", id)
                put("comment_text", comment.content)
            })
        }
        // The count is the size of this response, so an empty or null list sets it to 0.
        resolver.update(ContentContract.buildContentUri(id), ContentValues().apply { put("content_comments_count", comments.size) }, null, null)
        return true
    }

    companion object {
        private const val FIELDS = "uid,parentContent,content"

        @JvmStatic
        fun create(context: Context, apiClient: ApiClient, resolver: ContentResolver, cacheGate: CacheGate,
            analyticsTracker: AnalyticsTracker, syncState: Clock) = CommentsSyncer(apiClient, resolver)
    }
}
