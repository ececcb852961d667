package app.stream

import app.stream.model.CachedStream
import app.stream.model.StreamId
import kotlinx.coroutines.flow.Flow

/** The cache of the streams loaded, page by page. */
interface StreamStore {
    fun clearPages()

    fun clearStreams()

    /** Forgets the stream's pages. */
    fun removeStream(streamId: StreamId)

    fun insertStream(stream: CachedStream)

    /** Adds the pages after those of the stream already stored. */
    fun insertPages(streamId: StreamId, pages: List<ContentPage>)

    fun observeStream(streamId: String): Flow<CachedStream>

    fun runInTransaction(block: () -> Unit)
}
