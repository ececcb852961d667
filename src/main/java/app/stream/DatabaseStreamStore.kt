/*
 * Stores cached streams and their content pages in the database and exposes one stream as a Flow
 * that emits again when its query results change. Each write runs in a transaction.
 */
package app.stream

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.db.database.Database
import app.stream.mapping.StreamMapper
import app.stream.model.CachedStream
import app.stream.model.StreamId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class DatabaseStreamStore(
  private val database: Database
) : StreamStore {

  override fun clearPages() = database.transaction {
    database.contentPagesQueries.clearPages()
  }

  override fun clearStreams() = database.transaction {
    database.streamsQueries.clearStreams()
  }

  /**
   * Only the content page rows for the stream are deleted; the stream row itself stays in the
   * streams table.
   */
  override fun removeStream(streamId: StreamId) = database.transaction {
    database.contentPagesQueries.removeStream(streamId.value)
  }

  override fun insertStream(stream: CachedStream) = database.transaction {
    val streamRecord = StreamMapper.toRecord(stream)
    database.streamsQueries.insertStream(streamRecord)
  }

  override fun insertPages(streamId: StreamId, pages: List<ContentPage>) {
    // The stored page count is read before and outside the transaction and passed to the mapper;
    // with 3 pages already stored, toPageRecords receives 3.
    val pageCount = (database.contentPagesQueries.countPages(streamId.value)
      .executeAsOne().toLong())

    database.transaction {
      val pageRecords = StreamMapper.toPageRecords(pages, streamId, pageCount)
      for (page in pageRecords) {
        database.contentPagesQueries.insertPage(page)
      }
    }
  }

  override fun observeStream(streamId: String): Flow<CachedStream> {
    // mapToList runs the query on Dispatchers.Default, and the whole row list goes to
    // toCachedStream.
    return database.streamsQueries
      .getStream(streamId)
      .asFlow()
      .mapToList(Dispatchers.Default)
      .map { StreamMapper.toCachedStream(it) }
      .flowOn(Dispatchers.Default)
  }

  override fun runInTransaction(block: () -> Unit) {
    database.transaction {
      block()
    }
  }
}
