/*
 * Reads and writes rows of the dbLearning table through an SqlDriver, converting each column
 * between its stored string or number and its typed value with the adapters in dbLearningAdapter.
 * Each read comes in two forms: a generic one that decodes the ten columns of a cursor row and
 * hands them to a caller's mapper, and one that passes a mapper building Learning. Each public
 * save opens a transaction, runs a private upsert made of an UPDATE followed by an INSERT OR
 * IGNORE, and then emits "dbLearning". Because the read queries register listeners on the tables
 * they join, that emit makes them run again.
 */
package app.db.learning

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import storage.common.LearningImage
import storage.common.LearningObjectType
import storage.common.LearningType
import datetime.DueDate
import text.LocalizedText

/**
 * transaction and notifyQueries come from TransacterImpl and use the same driver the SQL runs on.
 * dbLearningAdapter must decode exactly what it encodes, because rows written by the save methods
 * are read back through the same adapters.
 */
public class LearningQueries(
  driver: SqlDriver,
  private val dbLearningAdapter: Learning.Adapter,
) : TransacterImpl(driver) {
  /**
   * Returns a query for the learnings linked to the given category code, in no stated order.
   * Cursor columns are read by position 0 to 9, so the mapping depends on dbLearning.* yielding
   * type, id, title, main category title, image, object type, url, progress, recommended flag and
   * due date in that order. Columns 1, 2, 5 and 8 are asserted non-null, and a NULL in any of them
   * throws. Nullable text columns skip the adapter and give null, and progress at column 7 stays
   * nullable.
   */
  public fun <T : Any> selectByCategoryCode(learning_category_code: String, mapper: (
    learning_type: LearningType?,
    learning_id: String,
    learning_title: LocalizedText,
    learning_main_category_title: LocalizedText?,
    learning_image: LearningImage?,
    learning_object_type: LearningObjectType,
    learning_url: LocalizedText?,
    learning_progress: Long?,
    learning_is_recommended: Boolean,
    learning_due_date: DueDate?,
  ) -> T): Query<T> = SelectByCategoryCodeQuery(learning_category_code) { cursor ->
    mapper(
      cursor.getString(0)?.let { dbLearningAdapter.learning_typeAdapter.decode(it) },
      cursor.getString(1)!!,
      dbLearningAdapter.learning_titleAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3)?.let { dbLearningAdapter.learning_main_category_titleAdapter.decode(it) },
      cursor.getString(4)?.let { dbLearningAdapter.learning_imageAdapter.decode(it) },
      dbLearningAdapter.learning_object_typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6)?.let { dbLearningAdapter.learning_urlAdapter.decode(it) },
      cursor.getLong(7),
      cursor.getBoolean(8)!!,
      cursor.getString(9)?.let { dbLearningAdapter.learning_due_dateAdapter.decode(it) }
    )
  }

  /**
   * Runs the same query, building each row into a Learning in the mapper's parameter order. The
   * join does not group, so an id linked twice to the same code in dbLearningCategoryCode yields
   * two equal Learning values.
   */
  public fun selectByCategoryCode(learning_category_code: String): Query<Learning> =
      selectByCategoryCode(learning_category_code) { learning_type, learning_id, learning_title,
      learning_main_category_title, learning_image, learning_object_type, learning_url,
      learning_progress, learning_is_recommended, learning_due_date ->
    Learning(
      learning_type,
      learning_id,
      learning_title,
      learning_main_category_title,
      learning_image,
      learning_object_type,
      learning_url,
      learning_progress,
      learning_is_recommended,
      learning_due_date
    )
  }

  /**
   * Built with the Query factory, which re-runs the query whenever dbLearning or dbCurrentLearning
   * is announced as changed. Rows follow ascending dbCurrentLearning.learning_position, so
   * positions 2, 0, 1 for ids A, B, C come back as B, C, A. The inner join drops a learning with
   * no dbCurrentLearning row and returns one listed twice two times.
   */
  public fun <T : Any> selectCurrentLearning(mapper: (
    learning_type: LearningType?,
    learning_id: String,
    learning_title: LocalizedText,
    learning_main_category_title: LocalizedText?,
    learning_image: LearningImage?,
    learning_object_type: LearningObjectType,
    learning_url: LocalizedText?,
    learning_progress: Long?,
    learning_is_recommended: Boolean,
    learning_due_date: DueDate?,
  ) -> T): Query<T> = Query(1_973_954_574, arrayOf("dbLearning", "dbCurrentLearning"), driver,
      "Learning.sq", "selectCurrent", """
  |SELECT dbLearning.*
  |FROM dbLearning
  |INNER JOIN dbCurrentLearning
  |    ON dbLearning.learning_id == dbCurrentLearning.learning_id
  |ORDER BY dbCurrentLearning.learning_position ASC
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)?.let { dbLearningAdapter.learning_typeAdapter.decode(it) },
      cursor.getString(1)!!,
      dbLearningAdapter.learning_titleAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3)?.let { dbLearningAdapter.learning_main_category_titleAdapter.decode(it) },
      cursor.getString(4)?.let { dbLearningAdapter.learning_imageAdapter.decode(it) },
      dbLearningAdapter.learning_object_typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6)?.let { dbLearningAdapter.learning_urlAdapter.decode(it) },
      cursor.getLong(7),
      cursor.getBoolean(8)!!,
      cursor.getString(9)?.let { dbLearningAdapter.learning_due_dateAdapter.decode(it) }
    )
  }

  /**
   * Wraps each current learning, in position order, in a Learning. An empty dbCurrentLearning
   * gives an empty list even when dbLearning has rows.
   */
  public fun selectCurrentLearning(): Query<Learning> = selectCurrentLearning { learning_type,
      learning_id, learning_title, learning_main_category_title, learning_image,
      learning_object_type, learning_url, learning_progress, learning_is_recommended,
      learning_due_date ->
    Learning(
      learning_type,
      learning_id,
      learning_title,
      learning_main_category_title,
      learning_image,
      learning_object_type,
      learning_url,
      learning_progress,
      learning_is_recommended,
      learning_due_date
    )
  }

  /**
   * Unlike selectCurrentLearning, this query groups by learning_id, so an id with several
   * dbMandatoryLearning rows appears only once. The ORDER BY then sorts each group by the
   * learning_position SQLite takes from one of that id's rows. Learnings with no
   * dbMandatoryLearning row are excluded, and the query re-runs on changes announced for
   * dbLearning or dbMandatoryLearning.
   */
  public fun <T : Any> selectMandatoryLearning(mapper: (
    learning_type: LearningType?,
    learning_id: String,
    learning_title: LocalizedText,
    learning_main_category_title: LocalizedText?,
    learning_image: LearningImage?,
    learning_object_type: LearningObjectType,
    learning_url: LocalizedText?,
    learning_progress: Long?,
    learning_is_recommended: Boolean,
    learning_due_date: DueDate?,
  ) -> T): Query<T> = Query(1_839_252_270, arrayOf("dbLearning", "dbMandatoryLearning"), driver,
      "Learning.sq", "selectMandatory", """
  |SELECT dbLearning.*
  |FROM dbLearning
  |INNER JOIN dbMandatoryLearning
  |    ON dbLearning.learning_id == dbMandatoryLearning.learning_id
  |GROUP BY dbLearning.learning_id
  |ORDER BY dbMandatoryLearning.learning_position ASC
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)?.let { dbLearningAdapter.learning_typeAdapter.decode(it) },
      cursor.getString(1)!!,
      dbLearningAdapter.learning_titleAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3)?.let { dbLearningAdapter.learning_main_category_titleAdapter.decode(it) },
      cursor.getString(4)?.let { dbLearningAdapter.learning_imageAdapter.decode(it) },
      dbLearningAdapter.learning_object_typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6)?.let { dbLearningAdapter.learning_urlAdapter.decode(it) },
      cursor.getLong(7),
      cursor.getBoolean(8)!!,
      cursor.getString(9)?.let { dbLearningAdapter.learning_due_dateAdapter.decode(it) }
    )
  }

  /**
   * Returns the mandatory learnings as Learning values, one per learning_id, in the order set by
   * the query above.
   */
  public fun selectMandatoryLearning(): Query<Learning> = selectMandatoryLearning { learning_type,
      learning_id, learning_title, learning_main_category_title, learning_image,
      learning_object_type, learning_url, learning_progress, learning_is_recommended,
      learning_due_date ->
    Learning(
      learning_type,
      learning_id,
      learning_title,
      learning_main_category_title,
      learning_image,
      learning_object_type,
      learning_url,
      learning_progress,
      learning_is_recommended,
      learning_due_date
    )
  }

  /**
   * Matches title as a substring of the stored learning_title column. That column holds the
   * adapter's encoded form of LocalizedText, so the match is made against that encoded string. The
   * query object keeps title so that a re-run after a change binds the same value.
   */
  public fun <T : Any> selectLearningByTitle(title: String, mapper: (
    learning_type: LearningType?,
    learning_id: String,
    learning_title: LocalizedText,
    learning_main_category_title: LocalizedText?,
    learning_image: LearningImage?,
    learning_object_type: LearningObjectType,
    learning_url: LocalizedText?,
    learning_progress: Long?,
    learning_is_recommended: Boolean,
    learning_due_date: DueDate?,
  ) -> T): Query<T> = SelectLearningByTitleQuery(title) { cursor ->
    mapper(
      cursor.getString(0)?.let { dbLearningAdapter.learning_typeAdapter.decode(it) },
      cursor.getString(1)!!,
      dbLearningAdapter.learning_titleAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3)?.let { dbLearningAdapter.learning_main_category_titleAdapter.decode(it) },
      cursor.getString(4)?.let { dbLearningAdapter.learning_imageAdapter.decode(it) },
      dbLearningAdapter.learning_object_typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6)?.let { dbLearningAdapter.learning_urlAdapter.decode(it) },
      cursor.getLong(7),
      cursor.getBoolean(8)!!,
      cursor.getString(9)?.let { dbLearningAdapter.learning_due_dateAdapter.decode(it) }
    )
  }

  /**
   * Runs the same title search and builds each row into a Learning. An empty title matches every
   * row whose learning_title is not NULL, because the pattern becomes '%%'.
   */
  public fun selectLearningByTitle(title: String): Query<Learning> = selectLearningByTitle(title) {
      learning_type, learning_id, learning_title, learning_main_category_title, learning_image,
      learning_object_type, learning_url, learning_progress, learning_is_recommended,
      learning_due_date ->
    Learning(
      learning_type,
      learning_id,
      learning_title,
      learning_main_category_title,
      learning_image,
      learning_object_type,
      learning_url,
      learning_progress,
      learning_is_recommended,
      learning_due_date
    )
  }

  /**
   * Saves the first eight columns of a learning in one transaction, then announces dbLearning as
   * changed. Parameters pair with columns by the named arguments below: learning_kind is written
   * to learning_type, and learning_type to learning_object_type. Neither statement mentions
   * learning_is_recommended or learning_due_date, so an existing row keeps both and a new row gets
   * whatever the table schema supplies.
   */
  public fun saveLearningBasic(
    learning_kind: LearningType?,
    learning_id: String,
    learning_title: LocalizedText,
    learning_main_category_title: LocalizedText?,
    learning_image: LearningImage?,
    learning_type: LearningObjectType,
    learning_url: LocalizedText?,
    learning_progress: Long?,
  ) {
    // transaction(false) lets this block join a transaction the caller already has open. Either
    // way, the UPDATE and INSERT take effect together or not at all.
    transaction(false) {
      upsertLearningBasic(
        learning_type = learning_kind,
        learning_id = learning_id,
        learning_title = learning_title,
        learning_main_category_title = learning_main_category_title,
        learning_image = learning_image,
        learning_object_type = learning_type,
        learning_url = learning_url,
        learning_progress = learning_progress
      )
    }
    // Runs only after the transaction block returns, so if the block throws this line is never
    // reached. It tells each query listening on dbLearning to run again, and that includes all
    // four queries here.
    notifyQueries(-1_566_070_638) { emit ->
      emit("dbLearning")
    }
  }

  // Updates the existing row, then inserts it if it was not there yet.
  private fun upsertLearningBasic(
    learning_type: LearningType?,
    learning_id: String,
    learning_title: LocalizedText,
    learning_main_category_title: LocalizedText?,
    learning_image: LearningImage?,
    learning_object_type: LearningObjectType,
    learning_url: LocalizedText?,
    learning_progress: Long?,
  ): Unit {
    // Rewrites every listed column of the row whose learning_id matches, binding nine values.
    // Indices 0 to 7 fill the SET list, with learning_id set to itself at index 1, and index 8
    // selects the row. For a new id no row matches and nothing changes.
    driver.execute(-1_755_326_525,
        """
    |UPDATE dbLearning
    |    SET learning_type = ?,
    |        learning_id = ?,
    |        learning_title = ?,
    |        learning_main_category_title = ?,
    |        learning_image = ?,
    |        learning_object_type = ?,
    |        learning_url = ?,
    |        learning_progress = ?
    |
    |    WHERE learning_id = ?
  """.trimMargin(), 9) {
      // A null value is bound as SQL NULL without calling the adapter, which matches how the
      // readers skip decoding for NULL columns.
      bindString(0, learning_type?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
      bindString(1, learning_id)
      // Title and object type are non-null parameters, so they always go through their adapters.
      bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learning_title))
      bindString(3, learning_main_category_title?.let {
          dbLearningAdapter.learning_main_category_titleAdapter.encode(it)
          })
      bindString(4, learning_image?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
      bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learning_object_type))
      bindString(6, learning_url?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
      // progress is bound directly as a nullable number, with no adapter, and the readers get it
      // back with getLong.
      bindLong(7, learning_progress)
      bindString(8, learning_id)
    }
    // Adds the row only when it is new: if learning_id is unique, an id the UPDATE just rewrote
    // makes this insert conflict, and OR IGNORE skips it without an error. With id X absent, the
    // UPDATE touches 0 rows and this statement adds X. With X present, the UPDATE changes X and
    // this statement does nothing.
    driver.execute(-1_755_326_524,
        """
    |INSERT OR IGNORE INTO dbLearning(
    |       learning_type,
    |       learning_id,
    |       learning_title,
    |       learning_main_category_title,
    |       learning_image,
    |       learning_object_type,
    |       learning_url,
    |       learning_progress
    |    )
    |    VALUES (
    |        ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?
    |    )
  """.trimMargin(), 8) {
      // The eight bindings follow this INSERT's column list: the same order as the UPDATE, without
      // the trailing id its WHERE clause uses.
      bindString(0, learning_type?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
      bindString(1, learning_id)
      bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learning_title))
      bindString(3, learning_main_category_title?.let {
          dbLearningAdapter.learning_main_category_titleAdapter.encode(it)
          })
      bindString(4, learning_image?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
      bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learning_object_type))
      bindString(6, learning_url?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
      bindLong(7, learning_progress)
    }
  }

  // Updates the existing row, then inserts it if it was not there yet.
  private fun upsertLearning(
    learning_type: LearningType?,
    learning_id: String,
    learning_title: LocalizedText,
    learning_main_category_title: LocalizedText?,
    learning_image: LearningImage?,
    learning_object_type: LearningObjectType,
    learning_url: LocalizedText?,
    learning_progress: Long?,
  ): Unit {
    // Runs the same eight-column UPDATE as upsertLearningBasic under its own statement identifier,
    // so saveLearningMinimal and saveLearningBasic write a row in the same way.
    driver.execute(-918_001_652,
        """
    |UPDATE dbLearning
    |    SET learning_type = ?,
    |        learning_id = ?,
    |        learning_title = ?,
    |        learning_main_category_title = ?,
    |        learning_image = ?,
    |        learning_object_type = ?,
    |        learning_url = ?,
    |        learning_progress = ?
    |
    |    WHERE learning_id = ?
  """.trimMargin(), 9) {
      // Index 1 sets learning_id to the value index 8 already matches on, so this statement never
      // changes a row's id.
      bindString(0, learning_type?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
      bindString(1, learning_id)
      bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learning_title))
      bindString(3, learning_main_category_title?.let {
          dbLearningAdapter.learning_main_category_titleAdapter.encode(it)
          })
      bindString(4, learning_image?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
      bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learning_object_type))
      bindString(6, learning_url?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
      bindLong(7, learning_progress)
      bindString(8, learning_id)
    }
    // Adds the row only if the UPDATE above found none, provided learning_id is unique. The
    // recommended flag and due date are not written.
    driver.execute(-918_001_651,
        """
    |INSERT OR IGNORE INTO dbLearning(
    |       learning_type,
    |       learning_id,
    |       learning_title,
    |       learning_main_category_title,
    |       learning_image,
    |       learning_object_type,
    |       learning_url,
    |       learning_progress
    |    )
    |    VALUES (
    |        ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?
    |    )
  """.trimMargin(), 8) {
      bindString(0, learning_type?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
      bindString(1, learning_id)
      bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learning_title))
      bindString(3, learning_main_category_title?.let {
          dbLearningAdapter.learning_main_category_titleAdapter.encode(it)
          })
      bindString(4, learning_image?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
      bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learning_object_type))
      bindString(6, learning_url?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
      bindLong(7, learning_progress)
    }
  }

  /**
   * Makes the same write as saveLearningBasic through upsertLearning: eight columns in one
   * transaction, learning_kind into learning_type and learning_type into learning_object_type,
   * then a change notice for dbLearning.
   */
  public fun saveLearningMinimal(
    learning_kind: LearningType?,
    learning_id: String,
    learning_title: LocalizedText,
    learning_main_category_title: LocalizedText?,
    learning_image: LearningImage?,
    learning_type: LearningObjectType,
    learning_url: LocalizedText?,
    learning_progress: Long?,
  ) {
    transaction(false) {
      upsertLearning(
        learning_type = learning_kind,
        learning_id = learning_id,
        learning_title = learning_title,
        learning_main_category_title = learning_main_category_title,
        learning_image = learning_image,
        learning_object_type = learning_type,
        learning_url = learning_url,
        learning_progress = learning_progress
      )
    }
    // Sent only after both upsert statements have run, so listeners never re-read a half-written
    // row.
    notifyQueries(-1_730_562_277) { emit ->
      emit("dbLearning")
    }
  }

  // Updates the existing row, then inserts it if it was not there yet.
  private fun upsertLearningWithDueDate(
    learning_type: LearningType?,
    learning_id: String,
    learning_title: LocalizedText,
    learning_main_category_title: LocalizedText?,
    learning_image: LearningImage?,
    learning_object_type: LearningObjectType,
    learning_url: LocalizedText?,
    learning_progress: Long?,
    learning_is_recommended: Boolean,
    learning_due_date: DueDate?,
  ): Unit {
    // Writes all ten columns, so unlike the eight-column upserts it also sets the recommended flag
    // and replaces the due date. Eleven values are bound, and index 10 is the id used by WHERE.
    driver.execute(-305_163_244, """
    |UPDATE dbLearning
    |    SET learning_type = ?,
    |        learning_id = ?,
    |        learning_title = ?,
    |        learning_main_category_title = ?,
    |        learning_image = ?,
    |        learning_object_type = ?,
    |        learning_url = ?,
    |        learning_progress = ?,
    |        learning_is_recommended = ?,
    |        learning_due_date = ?
    |
    |
    |    WHERE learning_id = ?
  """.trimMargin(), 11) {
      bindString(0, learning_type?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
      bindString(1, learning_id)
      bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learning_title))
      bindString(3, learning_main_category_title?.let {
          dbLearningAdapter.learning_main_category_titleAdapter.encode(it)
          })
      bindString(4, learning_image?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
      bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learning_object_type))
      bindString(6, learning_url?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
      bindLong(7, learning_progress)
      // Bound with bindBoolean; the readers read this column back with getBoolean(8)!! and throw
      // if it is NULL.
      bindBoolean(8, learning_is_recommended)
      // A null due date binds NULL, so an update without a date erases any stored one.
      bindString(9, learning_due_date?.let { dbLearningAdapter.learning_due_dateAdapter.encode(it) })
      bindString(10, learning_id)
    }
    // Ten placeholders for ten columns. If learning_id is unique, OR IGNORE skips this insert when
    // the UPDATE above already wrote this id.
    driver.execute(-305_163_243, """
    |INSERT OR IGNORE INTO dbLearning(
    |       learning_type,
    |       learning_id,
    |       learning_title,
    |       learning_main_category_title,
    |       learning_image,
    |       learning_object_type,
    |       learning_url,
    |       learning_progress,
    |       learning_is_recommended,
    |       learning_due_date
    |    )
    |    VALUES (
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?
    |    )
  """.trimMargin(), 10) {
      bindString(0, learning_type?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
      bindString(1, learning_id)
      bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learning_title))
      bindString(3, learning_main_category_title?.let {
          dbLearningAdapter.learning_main_category_titleAdapter.encode(it)
          })
      bindString(4, learning_image?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
      bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learning_object_type))
      bindString(6, learning_url?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
      bindLong(7, learning_progress)
      bindBoolean(8, learning_is_recommended)
      bindString(9, learning_due_date?.let { dbLearningAdapter.learning_due_dateAdapter.encode(it) })
    }
  }

  // Updates the existing row, then inserts it if it was not there yet.
  private fun upsertLearningWithRecommendation(
    learning_type: LearningType?,
    learning_id: String,
    learning_title: LocalizedText,
    learning_main_category_title: LocalizedText?,
    learning_image: LearningImage?,
    learning_object_type: LearningObjectType,
    learning_url: LocalizedText?,
    learning_progress: Long?,
    learning_is_recommended: Boolean,
    learning_due_date: DueDate?,
  ): Unit {
    // Runs the same ten-column UPDATE as upsertLearningWithDueDate, so saveLearning and
    // saveLearningWithDueDate leave a row in the same state for the same arguments.
    driver.execute(-787_369_292, """
    |UPDATE dbLearning
    |    SET learning_type = ?,
    |        learning_id = ?,
    |        learning_title = ?,
    |        learning_main_category_title = ?,
    |        learning_image = ?,
    |        learning_object_type = ?,
    |        learning_url = ?,
    |        learning_progress = ?,
    |        learning_is_recommended = ?,
    |        learning_due_date = ?
    |
    |    WHERE learning_id = ?
  """.trimMargin(), 11) {
      bindString(0, learning_type?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
      bindString(1, learning_id)
      bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learning_title))
      bindString(3, learning_main_category_title?.let {
          dbLearningAdapter.learning_main_category_titleAdapter.encode(it)
          })
      bindString(4, learning_image?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
      bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learning_object_type))
      bindString(6, learning_url?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
      bindLong(7, learning_progress)
      bindBoolean(8, learning_is_recommended)
      bindString(9, learning_due_date?.let { dbLearningAdapter.learning_due_dateAdapter.encode(it) })
      // The eleventh value picks the row; it repeats the learning_id bound at index 1.
      bindString(10, learning_id)
    }
    // Inserts the full row only for a new id. For an existing id the conflict is ignored and the
    // UPDATE's values stand.
    driver.execute(-787_369_291, """
    |INSERT OR IGNORE INTO dbLearning(
    |       learning_type,
    |       learning_id,
    |       learning_title,
    |       learning_main_category_title,
    |       learning_image,
    |       learning_object_type,
    |       learning_url,
    |       learning_progress,
    |       learning_is_recommended,
    |       learning_due_date
    |    )
    |    VALUES (
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?,
    |       ?
    |    )
  """.trimMargin(), 10) {
      bindString(0, learning_type?.let { dbLearningAdapter.learning_typeAdapter.encode(it) })
      bindString(1, learning_id)
      bindString(2, dbLearningAdapter.learning_titleAdapter.encode(learning_title))
      bindString(3, learning_main_category_title?.let {
          dbLearningAdapter.learning_main_category_titleAdapter.encode(it)
          })
      bindString(4, learning_image?.let { dbLearningAdapter.learning_imageAdapter.encode(it) })
      bindString(5, dbLearningAdapter.learning_object_typeAdapter.encode(learning_object_type))
      bindString(6, learning_url?.let { dbLearningAdapter.learning_urlAdapter.encode(it) })
      bindLong(7, learning_progress)
      bindBoolean(8, learning_is_recommended)
      bindString(9, learning_due_date?.let { dbLearningAdapter.learning_due_dateAdapter.encode(it) })
    }
  }

  /**
   * Saves all ten columns in one transaction, then announces dbLearning as changed. It uses the
   * same pairing as the eight-column saves: learning_kind into learning_type and learning_type
   * into learning_object_type.
   */
  public fun saveLearningWithDueDate(
    learning_kind: LearningType?,
    learning_id: String,
    learning_title: LocalizedText,
    learning_main_category_title: LocalizedText?,
    learning_image: LearningImage?,
    learning_type: LearningObjectType,
    learning_url: LocalizedText?,
    learning_progress: Long?,
    learning_is_recommended: Boolean,
    learning_due_date: DueDate?,
  ) {
    transaction(false) {
      upsertLearningWithDueDate(
        learning_type = learning_kind,
        learning_id = learning_id,
        learning_title = learning_title,
        learning_main_category_title = learning_main_category_title,
        learning_image = learning_image,
        learning_object_type = learning_type,
        learning_url = learning_url,
        learning_progress = learning_progress,
        learning_is_recommended = learning_is_recommended,
        learning_due_date = learning_due_date
      )
    }
    notifyQueries(-1_345_567_453) { emit ->
      emit("dbLearning")
    }
  }

  /**
   * Makes the same ten-column write and notice as saveLearningWithDueDate, through
   * upsertLearningWithRecommendation. A false flag or a null due date overwrites whatever the row
   * held.
   */
  public fun saveLearning(
    learning_kind: LearningType?,
    learning_id: String,
    learning_title: LocalizedText,
    learning_main_category_title: LocalizedText?,
    learning_image: LearningImage?,
    learning_type: LearningObjectType,
    learning_url: LocalizedText?,
    learning_progress: Long?,
    learning_is_recommended: Boolean,
    learning_due_date: DueDate?,
  ) {
    transaction(false) {
      upsertLearningWithRecommendation(
        learning_type = learning_kind,
        learning_id = learning_id,
        learning_title = learning_title,
        learning_main_category_title = learning_main_category_title,
        learning_image = learning_image,
        learning_object_type = learning_type,
        learning_url = learning_url,
        learning_progress = learning_progress,
        learning_is_recommended = learning_is_recommended,
        learning_due_date = learning_due_date
      )
    }
    // Emitted after the transaction block, as in the other saves, so the queries re-run once per
    // call.
    notifyQueries(-867_857_469) { emit ->
      emit("dbLearning")
    }
  }

  /**
   * Query for selectByCategoryCode that keeps the category code so each re-run binds the same
   * value.
   */
  private inner class SelectByCategoryCodeQuery<out T : Any>(
    public val categoryCode: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on both joined tables, so a change to links in dbLearningCategoryCode alone also
     * refreshes the result.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("dbLearning", "dbLearningCategoryCode"), listener = listener)
    }

    /**
     * Names the same tables as addListener, so removal detaches the listener from every table it
     * was added to.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("dbLearning", "dbLearningCategoryCode"), listener = listener)
    }

    /**
     * Runs the join with one bound parameter, the category code. The == comparison counts only
     * exact matches, and each cursor row goes to the mapper supplied by selectByCategoryCode.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_386_756_557,
        """
    |SELECT dbLearning.* FROM dbLearning
    |INNER JOIN dbLearningCategoryCode ON dbLearning.learning_id == dbLearningCategoryCode.learning_id
    |WHERE dbLearningCategoryCode.learning_category_code == ?
  """.trimMargin(), mapper, 1) {
      bindString(0, categoryCode)
    }

    /**
     * Labels the query by its source file and name when it is printed.
     */
    override fun toString(): String = "Learning.sq:selectByCategoryCode"
  }

  /**
   * Query for the title search that keeps the search text for re-runs. It listens on
   * dbCurrentLearning and dbMandatoryLearning as well as dbLearning, so edits to either list table
   * re-run the search even though neither filters it.
   */
  private inner class SelectLearningByTitleQuery<out T : Any>(
    public val title: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("dbLearning", "dbCurrentLearning", "dbMandatoryLearning"),
          listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("dbLearning", "dbCurrentLearning", "dbMandatoryLearning"),
          listener = listener)
    }

    /**
     * Both LEFT JOINs keep every dbLearning row, whether or not it has a current or mandatory
     * entry, and only dbLearning.* is selected. The filter wraps the bound text in %, so 'math'
     * matches any stored title that contains 'math' anywhere. SQLite LIKE ignores ASCII case by
     * default, and a % or _ inside the search text acts as a wildcard.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_910_157_096,
        """
    |SELECT dbLearning.*
    |FROM dbLearning
    |LEFT JOIN dbCurrentLearning
    |    ON dbCurrentLearning.learning_id = dbLearning.learning_id
    |LEFT JOIN dbMandatoryLearning
    |    ON dbMandatoryLearning.learning_id = dbLearning.learning_id
    |WHERE  learning_title LIKE '%' || ? || '%'
  """.trimMargin(), mapper, 1) {
      // The raw search text is bound here; the wrapping % signs are added by the SQL.
      bindString(0, title)
    }

    /**
     * Labels the query by its source file and name when it is printed.
     */
    override fun toString(): String = "Learning.sq:selectLearningByTitle"
  }
}
