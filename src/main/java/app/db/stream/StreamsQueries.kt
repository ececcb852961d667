/*
 * Reads and writes cached streams in the dbStream and dbStreamPage tables through the SqlDriver,
 * turning stream kinds and page items to and from stored strings with the two adapters given at
 * construction. getStream hands back a Query that runs a join only when executed and maps each row
 * to a GetStream. That query listens to both tables, so the dbStream notifications sent by
 * insertStream and clearStreams make its observers run it again. Each write runs its statement
 * first and notifies afterwards, so observers read the new rows.
 */
package app.db.stream

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class StreamsQueries(
  driver: SqlDriver,
  private val dbStreamAdapter: StreamRecord.Adapter,
  private val dbStreamPageAdapter: StreamPageRecord.Adapter,
) : TransacterImpl(driver) {

  /** The stream with its pages in order, one row a page; listens to both tables. */
  public fun getStream(streamId: String): Query<GetStream> = GetStreamQuery(streamId) { cursor ->
    GetStream(
      cursor.getString(0)!!,
      dbStreamAdapter.stream_kindAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)?.let { dbStreamPageAdapter.page_sourcesAdapter.decode(it) },
    )
  }

  public fun clearStreams() {
    driver.execute(-1801442340, """DELETE FROM dbStream""", 0)
    // Without this notification, open getStream queries would keep showing streams that were
    // deleted.
    notifyQueries(-1801442340) { emit -> emit("dbStream") }
  }

  public fun insertStream(record: StreamRecord) {
    // INSERT OR REPLACE replaces any existing row that conflicts on a unique key instead of
    // failing.
    driver.execute(-1801442341, """INSERT OR REPLACE INTO dbStream (stream_id, stream_kind) VALUES (?, ?)""", 2) {
      bindString(0, record.stream_id)
      // The kind is stored as its adapter's string, and getStream decodes it with the same
      // adapter.
      bindString(1, dbStreamAdapter.stream_kindAdapter.encode(record.stream_kind))
    }
    notifyQueries(-1801442341) { emit -> emit("dbStream") }
  }

  /**
   * The query keeps streamId so that each execution binds it again.
   */
  private inner class GetStreamQuery<out T : Any>(
    public val streamId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("dbStream", "dbStreamPage", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("dbStream", "dbStreamPage", listener = listener)
    }

    /**
     * The left join gives one row per page, ordered by page_position; a stream without pages still
     * gives one row, whose null page_sources the mapper keeps as null; an unknown id gives no
     * rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1801442342,
      """
      |SELECT dbStream.stream_id, dbStream.stream_kind, dbStreamPage.page_sources
      |FROM dbStream LEFT JOIN dbStreamPage ON dbStreamPage.stream_id = dbStream.stream_id
      |WHERE dbStream.stream_id = ?
      |ORDER BY dbStreamPage.page_position
      """.trimMargin(), mapper, 1) {
      bindString(0, streamId)
    }

    override fun toString(): String = "Streams.sq:getStream"
  }
}
