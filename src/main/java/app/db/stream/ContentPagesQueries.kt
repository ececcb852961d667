/*
 * Reads and writes dbStreamPage, the stored pages of each stream. Every write runs one statement
 * and then tells all dbStreamPage listeners. As a result, an observed countPages query re-runs
 * after any insert or delete, even one for a different stream.
 */
package app.db.stream

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class ContentPagesQueries(
  driver: SqlDriver,
  private val dbStreamPageAdapter: StreamPageRecord.Adapter,
) : TransacterImpl(driver) {

  /**
   * COUNT(*) always returns exactly one row, so getLong(0)!! yields 0, not null, for a stream with
   * no pages.
   */
  public fun countPages(streamId: String): Query<Long> = CountPagesQuery(streamId) { cursor -> cursor.getLong(0)!! }

  public fun clearPages() {
    driver.execute(1205183720, """DELETE FROM dbStreamPage""", 0)
    notifyQueries(1205183720) { emit -> emit("dbStreamPage") }
  }

  /**
   * Deletes only the given stream's pages, yet every dbStreamPage listener is notified, whatever
   * stream it counts.
   */
  public fun removeStream(streamId: String) {
    driver.execute(1205183721, """DELETE FROM dbStreamPage WHERE stream_id = ?""", 1) {
      bindString(0, streamId)
    }
    notifyQueries(1205183721) { emit -> emit("dbStreamPage") }
  }

  public fun insertPage(record: StreamPageRecord) {
    driver.execute(1205183722,
        """INSERT OR REPLACE INTO dbStreamPage (stream_id, page_position, page_sources) VALUES (?, ?, ?)""", 3) {
      bindString(0, record.stream_id)
      bindLong(1, record.page_position)
      // page_sources is the only column that passes through an adapter; the id and position are
      // bound as they are.
      bindString(2, dbStreamPageAdapter.page_sourcesAdapter.encode(record.page_sources))
    }
    notifyQueries(1205183722) { emit -> emit("dbStreamPage") }
  }

  /**
   * Listeners are registered on the whole dbStreamPage table, not per streamId; the streamId only
   * filters the SELECT.
   */
  private inner class CountPagesQuery<out T : Any>(
    public val streamId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("dbStreamPage", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("dbStreamPage", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1205183723,
      """SELECT COUNT(*) FROM dbStreamPage WHERE stream_id = ?""", mapper, 1) {
      // The streamId fixed at construction is bound again on each execute, so re-runs after a
      // change count the same stream.
      bindString(0, streamId)
    }

    override fun toString(): String = "ContentPages.sq:countPages"
  }
}
