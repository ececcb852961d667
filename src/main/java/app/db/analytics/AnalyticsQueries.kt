/*
 * Every write method runs one SQL statement through the driver and then calls notifyQueries with
 * the table it changed, so any live Query listening on that table runs again. Both reads are
 * SinceQuery objects that bind one time bound and listen on the tables they read. setEventBatch is
 * the step that takes an event out of both reads, since they keep only rows whose event_batch_id
 * is NULL. The three delete methods prune each table by its own time column, independently of the
 * others.
 */
package app.db.analytics

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The analytics events waiting to be sent, the sessions they happened in and the batches they went
 * out in. Times are epoch milliseconds.
 */
public class AnalyticsQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * selectSessionsToSend only returns sessions that have a row here; insertEvent does not create
   * one.
   */
  public fun insertSession(session_id: String, session_started_at: Long) {
    // OR IGNORE keeps the first start of a session: its later events add no row.
    driver.execute(-296_301_201, """
    |INSERT OR IGNORE INTO dbAnalyticsSession(
    |    session_id,
    |    session_started_at
    |)
    |VALUES (?, ?)
    """.trimMargin(), 2) {
      // Bind indexes are zero-based and follow the order of the ? marks in the statement.
      bindString(0, session_id)
      bindLong(1, session_started_at)
    }
    // Re-runs any live selectSessionsToSend, the one read listening on dbAnalyticsSession.
    notifyQueries(-296_301_201) { emit ->
      emit("dbAnalyticsSession")
    }
  }

  /**
   * A repeated event_id replaces the whole row, and event_batch_id is not in the column list, so
   * the new row has it NULL and shows up again in the reads.
   */
  public fun insertEvent(
    event_id: String,
    event_session_id: String,
    event_type: String,
    event_properties: String,
    event_created_at: Long,
  ) {
    driver.execute(-2_011_080_087, """
    |INSERT OR REPLACE INTO dbAnalyticsEvent(
    |    event_id,
    |    event_session_id,
    |    event_type,
    |    event_properties,
    |    event_created_at
    |)
    |VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5) {
      bindString(0, event_id)
      bindString(1, event_session_id)
      bindString(2, event_type)
      bindString(3, event_properties)
      bindLong(4, event_created_at)
    }
    notifyQueries(-2_011_080_087) { emit ->
      emit("dbAnalyticsEvent")
    }
  }

  public fun insertBatch(batch_id: String, batch_created_at: Long) {
    // This is a plain INSERT: a batch_id that already exists breaks the primary key and makes the
    // statement fail, instead of being skipped or replaced.
    driver.execute(1_266_942_490, """
    |INSERT INTO dbAnalyticsBatch(
    |    batch_id,
    |    batch_created_at
    |)
    |VALUES (?, ?)
    """.trimMargin(), 2) {
      bindString(0, batch_id)
      bindLong(1, batch_created_at)
    }
    notifyQueries(1_266_942_490) { emit ->
      emit("dbAnalyticsBatch")
    }
  }

  /**
   * An unknown event_id matches no row, so the call changes nothing and raises no error. No
   * constraint ties event_batch_id to dbAnalyticsBatch.
   */
  public fun setEventBatch(event_batch_id: String, event_id: String) {
    driver.execute(-1_405_083_933, """
    |UPDATE dbAnalyticsEvent
    |SET event_batch_id = ?
    |WHERE event_id = ?
    """.trimMargin(), 2) {
      bindString(0, event_batch_id)
      bindString(1, event_id)
    }
    notifyQueries(-1_405_083_933) { emit ->
      emit("dbAnalyticsEvent")
    }
  }

  /**
   * The events in no batch yet, recorded at or after [since], oldest first.
   */
  public fun <T : Any> selectEventsToSend(since: Long, mapper: (
    event_id: String,
    event_session_id: String,
    event_type: String,
    event_properties: String,
    event_created_at: Long,
  ) -> T): Query<T> = SinceQuery(since, -1_757_460_818, arrayOf("dbAnalyticsEvent"), """
  |SELECT event_id, event_session_id, event_type, event_properties, event_created_at
  |FROM dbAnalyticsEvent
  |WHERE event_batch_id IS NULL AND event_created_at >= ?
  |ORDER BY event_created_at
  """.trimMargin(), "selectEventsToSend") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!
    )
  }

  /**
   * The sessions of the events that selectEventsToSend gives for the same [since].
   */
  public fun <T : Any> selectSessionsToSend(since: Long, mapper: (
    session_id: String,
    session_started_at: Long,
  ) -> T): Query<T> = SinceQuery(since, 911_740_692, arrayOf("dbAnalyticsSession", "dbAnalyticsEvent"), """
  |SELECT session_id, session_started_at
  |FROM dbAnalyticsSession
  |WHERE session_id IN (
  |    SELECT event_session_id
  |    FROM dbAnalyticsEvent
  |    WHERE event_batch_id IS NULL AND event_created_at >= ?
  |)
  |ORDER BY session_started_at
  """.trimMargin(), "selectSessionsToSend") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!
    )
  }

  /**
   * Removes events batched or not. With before = 5000, an event at 4999 goes and one at 5000
   * stays.
   */
  public fun deleteEventsBefore(before: Long) {
    driver.execute(-160_309_112, """DELETE FROM dbAnalyticsEvent WHERE event_created_at < ?""", 1) {
      bindLong(0, before)
    }
    notifyQueries(-160_309_112) { emit ->
      emit("dbAnalyticsEvent")
    }
  }

  public fun deleteBatchesBefore(before: Long) {
    driver.execute(1_550_975_350, """DELETE FROM dbAnalyticsBatch WHERE batch_created_at < ?""", 1) {
      bindLong(0, before)
    }
    notifyQueries(1_550_975_350) { emit ->
      emit("dbAnalyticsBatch")
    }
  }

  /**
   * Sessions go by start time alone, so a session can be deleted while its events remain;
   * selectSessionsToSend then leaves that session out.
   */
  public fun deleteSessionsBefore(before: Long) {
    driver.execute(363_895_111, """DELETE FROM dbAnalyticsSession WHERE session_started_at < ?""", 1) {
      bindLong(0, before)
    }
    notifyQueries(363_895_111) { emit ->
      emit("dbAnalyticsSession")
    }
  }

  /**
   * A query with one time bound; it re-runs when one of [tables] changes.
   */
  private inner class SinceQuery<out T : Any>(
    private val since: Long,
    private val identifier: Int,
    private val tables: Array<String>,
    private val sql: String,
    private val label: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Runs on every read and re-run, always binding the since captured at creation; a different
     * bound needs a new query.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      driver.executeQuery(identifier, sql, mapper, 1) {
        bindLong(0, since)
      }

    override fun addListener(listener: Query.Listener) {
      // Registers on every table in tables, so a change to any of them re-runs the query.
      driver.addListener(*tables, listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*tables, listener = listener)
    }

    override fun toString(): String = "Analytics.sq:$label"
  }
}
