package feeddata

import app.base.delegate.ClientKey
import app.base.delegate.TenantId
import app.network.BackendApi
import app.network.ApiResponse
import app.stream.ContentPage
import app.stream.StreamStore
import app.stream.model.CachedStream
import app.stream.model.StreamId
import app.stream.model.StreamItem
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.request.StreamContentListRequest
import com.calvinor.android.http.model.request.StreamListRequest
import errors.LoadError
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import storage.common.Kind

/**
 * The organisation's home feed, or the feed of the [stream] given (a feed module's): its stream's
 * pages from the backend, kept in the stream cache, which the feed screen observes.
 */
class FeedUseCase(
    private val backendApi: BackendApi,
    private val streamStore: StreamStore,
    private val io: CoroutineDispatcher,
    private val stream: String? = null,
) {

    /** The feed of the given stream, the home feed when it is null. */
    fun of(stream: String?) = FeedUseCase(backendApi, streamStore, io, stream)

    /** The feed's cached items, each time they change; null while none are cached. */
    fun observe(tenantId: TenantId): Flow<List<StreamItem>?> =
        streamStore.observeStream(homeStream(tenantId).value).map { stream -> stream.id?.let { stream.items } }

    /**
     * Loads the page after the cursor feedId (the first page when null) of the organisation's home
     * stream, of the given members' posts only when members is not null. A first page replaces
     * the cached feed, a next one is added to it.
     */
    suspend fun load(
        clientKey: ClientKey,
        tenantId: TenantId,
        members: List<String>?,
        feedId: String? = null,
    ): FeedResult = withContext(io) {
        try {
            val uid = stream ?: run {
                val streams = backendApi.listStreams(StreamListRequest(1), STREAM_FIELDS).execute()
                streams.value?.items?.firstOrNull()?.uid
                    ?: return@withContext if (streams.isSuccessful) FeedResult.Empty else streams.toError()
            }
            val response = backendApi.listStreamContent(
                StreamContentListRequest(uid, feedId, PAGE_SIZE, members), CONTENT_FIELDS,
            ).execute()
            val content = response.value ?: return@withContext response.toError()
            val page = ContentPage(content.items.orEmpty().map { it.toItem() })
            val cacheId = homeStream(tenantId)
            if (feedId == null) {
                streamStore.runInTransaction {
                    streamStore.removeStream(cacheId)
                    streamStore.insertStream(CachedStream(cacheId, Kind.HOME))
                    streamStore.insertPages(cacheId, listOf(page))
                }
            } else {
                streamStore.insertPages(cacheId, listOf(page))
            }
            if (feedId == null && page.items.isEmpty()) FeedResult.Empty
            else FeedResult.Success(content.cursor, hasMore = content.cursor != null)
        } catch (e: IOException) {
            FeedResult.Error(LoadError(NO_CONNECTION, e.message, e))
        }
    }

    private fun ApiResponse<*>.toError() = FeedResult.Error(LoadError(code, error?.message, null))

    private fun ApiPost.toItem() = StreamItem(
        uid, parentContent, author?.fullName, content, publicationDate, likes, liked, comments,
    )

    /** The cache keeps one home stream per organisation, and each other stream by its id. */
    private fun homeStream(tenantId: TenantId) = StreamId(stream?.let { "stream:$it" } ?: "home:${tenantId.value}")

    private companion object {
        const val PAGE_SIZE = 20
        const val NO_CONNECTION = -2
        const val STREAM_FIELDS = "uid,title"
        const val CONTENT_FIELDS = "uid,parentContent,author,content,likes,liked,comments,publicationDate"
    }
}
