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
import app.network.ApiCall
import com.calvinor.android.http.model.response.ApiContentListResponse
import results.MediaUrlBuilder

/** Loads a page of the contents a content list widget shows. */
class ContentListSyncer(
    private val context: Context,
    private val apiClient: ApiClient,
) {
    fun sync(request: SyncRequest, result: SyncResult): MediaUrlBuilder = apiClient.service.listContents(
        ContentListRequest(request.getString("key:contentId"), request.getString("key:widgetId"),
            request.getList("key:contentTypes"), request.getString("key:lang"), request.getString("key:cursor"),
            request.getInt("key:maxResults")),
        CONTENT_PAGE_FIELDS,
    ).contentPage(context)

    companion object {
        @JvmStatic
        fun create(context: Context, apiClient: ApiClient, resolver: ContentResolver, cacheGate: CacheGate,
            analyticsTracker: AnalyticsTracker, syncState: Clock) = ContentListSyncer(context, apiClient)
    }
}

/** The fields of a content that a page of contents shows. */
internal const val CONTENT_PAGE_FIELDS = "uid,parentContent,author,content,likes,liked,comments,publicationDate"

/** The page of contents this call answers, or why it failed. */
internal fun ApiCall<ApiContentListResponse>.contentPage(context: Context): MediaUrlBuilder {
    val response = execute()
    val page = response.value ?: return MediaUrlBuilder.Failure(response.getMessage(context))
    return MediaUrlBuilder.Success(page.items.orEmpty(), page.cursor)
}
