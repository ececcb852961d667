/*
 * Stores and reads event rows in the dbEvent table through a SqlDriver, turning custom column
 * types into strings and back with the adapters held in DbEvent.Adapter. Each write runs one
 * statement and then calls notifyQueries with the same identifier, emitting "dbEvent" so that
 * listeners on that table are told to re-run. Reads go through SelectByIdQuery, which binds the id
 * and hands each cursor row to a mapper. The generic selectById decodes the twenty columns by
 * position, and the plain overload builds a DbEvent from them. The column positions read, the
 * SELECT * order and the binding indexes in insert must all agree.
 */
package app.event.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import storage.common.AttendanceDto
import storage.common.ContainerDto
import storage.common.DbAttendancyType
import storage.common.DbReactions
import storage.common.ExternalUrl
import storage.common.LearningImage
import storage.common.LearningType
import storage.common.ProfileDto
import datetime.DueDate

/**
 * Passes the driver to TransacterImpl, so these statements can also run inside its transactions.
 */
class EventQueries(
  driver: SqlDriver,
  private val dbEventAdapter: DbEvent.Adapter,
) : TransacterImpl(driver)  {
  public fun deleteAll() {
    // Takes no arguments and removes every row. The same identifier is reused for the notification
    // that follows.
    driver.execute(1_075_467_606, """DELETE FROM dbEvent""", 0)
    notifyQueries(1_075_467_606) { emit ->
      emit("dbEvent")
    }
  }

  /**
   * Reads columns by index. Non-null columns use !!, so a NULL in a non-null column throws a
   * NullPointerException while the row is being mapped. Nullable columns return null and skip
   * their adapter.
   */
  public fun <RowMapper : Any> selectById(eventId: String,
      mapper: (
    event_id: String,
    event_type: LearningType,
    event_start_at: DueDate,
    event_end_at: DueDate,
    event_featured_image: LearningImage?,
    event_title: String,
    event_intro: String?,
    event_registration_status: AttendanceDto?,
    event_external_url: ExternalUrl?,
    event_comment_count: Long,
    event_reaction: DbReactions?,
    event_attendees_count: Long?,
    event_parent: ContainerDto,
    event_author_id: String,
    event_site: ProfileDto?,
    event_capacity: Long?,
    event_spots_left: Long?,
    event_can_register: Boolean?,
    event_attendancy_type: DbAttendancyType,
    event_impression_count: Long?,
  ) -> RowMapper,
  ): Query<RowMapper> = SelectByIdQuery(eventId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      dbEventAdapter.eventTypeAdapter.decode(cursor.getString(1)!!),
      dbEventAdapter.eventStartAtAdapter.decode(cursor.getString(2)!!),
      dbEventAdapter.eventEndAtAdapter.decode(cursor.getString(3)!!),
      cursor.getString(4)?.let { dbEventAdapter.eventFeaturedImageAdapter.decode(it) },
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7)?.let { dbEventAdapter.eventRegistrationStatusAdapter.decode(it) },
      cursor.getString(8)?.let { dbEventAdapter.eventExternalUrlAdapter.decode(it) },
      cursor.getLong(9)!!,
      cursor.getString(10)?.let { dbEventAdapter.eventReactionAdapter.decode(it) },
      cursor.getLong(11),
      dbEventAdapter.eventParentAdapter.decode(cursor.getString(12)!!),
      cursor.getString(13)!!,
      cursor.getString(14)?.let { dbEventAdapter.eventSiteAdapter.decode(it) },
      cursor.getLong(15),
      cursor.getLong(16),
      cursor.getBoolean(17),
      dbEventAdapter.eventAttendancyTypeAdapter.decode(cursor.getString(18)!!),
      cursor.getLong(19),
    )
  }

  /**
   * Passes the decoded values straight to the DbEvent constructor in the same order, so reordering
   * either list silently swaps fields of the same type.
   */
  public fun selectById(eventId: String): Query<DbEvent> = selectById(eventId) { event_id,
      event_type, event_start_at, event_end_at, event_featured_image, event_title, event_intro,
      event_registration_status, event_external_url, event_comment_count, event_reaction,
      event_attendees_count, event_parent, event_author_id, event_site, event_capacity,
      event_spots_left, event_can_register, event_attendancy_type, event_impression_count ->
    DbEvent(
      event_id,
      event_type,
      event_start_at,
      event_end_at,
      event_featured_image,
      event_title,
      event_intro,
      event_registration_status,
      event_external_url,
      event_comment_count,
      event_reaction,
      event_attendees_count,
      event_parent,
      event_author_id,
      event_site,
      event_capacity,
      event_spots_left,
      event_can_register,
      event_attendancy_type,
      event_impression_count,
    )
  }

  public fun insert(dbEvent: DbEvent) {
    // With INSERT OR REPLACE, a row that clashes on a unique or primary key is replaced rather
    // than rejected, so calling insert again with the same event acts as an update.
    driver.execute(-1_818_420_212,
        """
    |INSERT OR REPLACE INTO dbEvent (event_id, event_type, event_start_at, event_end_at, event_featured_image, event_title, event_intro, event_registration_status, event_external_url, event_comment_count, event_reaction, event_attendees_count, event_parent, event_author_id, event_site, event_capacity, event_spots_left, event_can_register, event_attendancy_type, event_impression_count) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 20) {
      // Indexes start at 0 and follow the column list. For example, the comment count binds at 9,
      // which is where selectById reads it back with getLong(9).
      bindString(0, dbEvent.event_id)
      bindString(1, dbEventAdapter.eventTypeAdapter.encode(dbEvent.event_type))
      bindString(2, dbEventAdapter.eventStartAtAdapter.encode(dbEvent.event_start_at))
      bindString(3, dbEventAdapter.eventEndAtAdapter.encode(dbEvent.event_end_at))
      // When the value is null, NULL is bound and the adapter is never called, which mirrors the
      // ?.let decoding on read.
      bindString(4, dbEvent.event_featured_image?.let { dbEventAdapter.eventFeaturedImageAdapter.encode(it) })
      bindString(5, dbEvent.event_title)
      bindString(6, dbEvent.event_intro)
      bindString(7,
          dbEvent.event_registration_status?.let { dbEventAdapter.eventRegistrationStatusAdapter.encode(it) })
      bindString(8, dbEvent.event_external_url?.let { dbEventAdapter.eventExternalUrlAdapter.encode(it) })
      bindLong(9, dbEvent.event_comment_count)
      bindString(10, dbEvent.event_reaction?.let { dbEventAdapter.eventReactionAdapter.encode(it) })
      bindLong(11, dbEvent.event_attendees_count)
      bindString(12, dbEventAdapter.eventParentAdapter.encode(dbEvent.event_parent))
      bindString(13, dbEvent.event_author_id)
      bindString(14, dbEvent.event_site?.let { dbEventAdapter.eventSiteAdapter.encode(it) })
      bindLong(15, dbEvent.event_capacity)
      bindLong(16, dbEvent.event_spots_left)
      bindBoolean(17, dbEvent.event_can_register)
      bindString(18, dbEventAdapter.eventAttendancyTypeAdapter.encode(dbEvent.event_attendancy_type))
      bindLong(19, dbEvent.event_impression_count)
    }
    notifyQueries(-1_818_420_212) { emit ->
      emit("dbEvent")
    }
  }

  /**
   * Passing null clears the stored status. If no row has the given id, nothing changes, yet
   * listeners are still notified.
   */
  public fun updateRegistrationStatus(event_registration_status: AttendanceDto?, eventId: String) {
    driver.execute(-1_928_625_836,
        """
    |UPDATE dbEvent
    |SET event_registration_status = ?
    |WHERE dbEvent.event_id = ?
    """.trimMargin(), 2) {
      bindString(0, event_registration_status?.let { dbEventAdapter.eventRegistrationStatusAdapter.encode(it) })
      bindString(1, eventId)
    }
    notifyQueries(-1_928_625_836) { emit ->
      emit("dbEvent")
    }
  }

  /**
   * Keeps the id so that each execute binds it again. A re-run triggered by a notification
   * therefore reads fresh data for the same event.
   */
  private inner class SelectByIdQuery<out RowMapper : Any>(
    private val eventId: String,
    mapper: (SqlCursor) -> RowMapper,
  ) : Query<RowMapper>(mapper) {
    /**
     * The statement identifier lets the driver tell this query apart from the write statements.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-145_779_314,
        """
    |SELECT *
    |FROM dbEvent
    |WHERE dbEvent.event_id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, eventId)
    }

    /**
     * Listeners attach to the table name, not to the id. Any write to dbEvent, even one for a
     * different event, therefore re-triggers this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("dbEvent", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("dbEvent", listener = listener)
    }

    /**
     * Gives a readable label for this query in logs and debugging output.
     */
    override fun toString(): String = "Event.sq:selectById"
  }
}
