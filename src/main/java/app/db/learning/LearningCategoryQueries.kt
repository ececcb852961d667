/*
 * Keeps a tree of learning categories in dbLearningCategory, where each row points at its parent
 * by id and is sorted among its siblings by position. Writes go through the SqlDriver and then
 * emit the table name, which makes every live Query listening on that table re-run. Title and
 * image are stored as strings: the adapters supplied at construction encode them on the way in and
 * decode them on the way out. Each read comes as a pair, one building LearningCategory and one
 * taking a mapper, and the three parameterised reads use inner Query classes that bind their
 * argument when executed.
 */
package app.db.learning

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import storage.common.LearningImage
import text.LocalizedText

/**
 * Rows written by insertCategory are read back through the same adapters, so encode and decode
 * must match each other.
 */
class LearningCategoryQueries(
  driver: SqlDriver,
  private val dbLearningCategoryAdapter: LearningCategory.CategoryColumnAdapters,
) : TransacterImpl(driver) {
  /**
   * Clears every category, root and child alike, then notifies listeners of the table.
   */
  fun deleteAllCategories() {
    driver.execute(-1757166519, """DELETE FROM dbLearningCategory""", 0)
    notifyQueries(-1757166519) { emit ->
      emit("dbLearningCategory")
    }
  }

  fun insertCategory(
    category_id: String,
    category_code: String,
    category_parent_id: String?,
    category_title: LocalizedText,
    category_image: LearningImage?,
    category_position: Long,
  ) {
    // Both statements run in one transaction. An exception in either leaves the table unchanged
    // and skips the notification below, which runs only after the block returns.
    transaction {
      // The UPDATE rewrites the row whose category_id matches and does nothing when none does. The
      // INSERT OR REPLACE that follows writes the same six values, replacing a row only where it
      // conflicts on a key of the table.
      driver.execute(2038917331, """
          |UPDATE dbLearningCategory
          |    SET category_id = ?,
          |        category_code = ?,
          |        category_parent_id = ?,
          |        category_title = ?,
          |        category_image = ?,
          |        category_position = ?
          |
          |    WHERE category_id = ?
          """.trimMargin(), 7) {
        bindString(0, category_id)
        bindString(1, category_code)
        bindString(2, category_parent_id)
        // The same encode calls appear in both statements, so the adapters run twice per insert. A
        // null image is bound as SQL NULL without reaching the image adapter.
        bindString(3, dbLearningCategoryAdapter.categoryTitleAdapter.encode(category_title))
        bindString(4, category_image?.let(dbLearningCategoryAdapter.categoryImageAdapter::encode))
        bindLong(5, category_position)
        // The seventh parameter is the WHERE key, and it equals the new category_id, so the id
        // itself never changes here.
        bindString(6, category_id)
      }
      driver.execute(2038917332, """
          |INSERT OR REPLACE INTO dbLearningCategory(
          |        category_id,
          |        category_code,
          |        category_parent_id,
          |        category_title,
          |        category_image,
          |        category_position
          |    )
          |    VALUES (
          |        ?,
          |        ?,
          |        ?,
          |        ?,
          |        ?,
          |        ?
          |    )
          """.trimMargin(), 6) {
        bindString(0, category_id)
        bindString(1, category_code)
        bindString(2, category_parent_id)
        bindString(3, dbLearningCategoryAdapter.categoryTitleAdapter.encode(category_title))
        bindString(4, category_image?.let(dbLearningCategoryAdapter.categoryImageAdapter::encode))
        bindLong(5, category_position)
      }
    }
    notifyQueries(547372450) { emit ->
      emit("dbLearningCategory")
    }
  }

  /**
   * Builds LearningCategory values, while the overload below takes a mapper for any other shape.
   */
  public fun selectCategoriesWithTitle(title: String): Query<LearningCategory> = selectCategoriesWithTitle(title) { category_id, category_code, category_parent_id, category_title, category_image, category_position ->
    LearningCategory(
      category_id,
      category_code,
      category_parent_id,
      category_title,
      category_image,
      category_position
    )
  }

  /**
   * Only column 2 (parent id) and column 4 (image) may be null. The others go through !!, so a
   * null in any of them throws while mapping.
   */
  public fun <T : Any> selectCategoriesWithTitle(title: String, mapper: (
    category_id: String,
    category_code: String,
    category_parent_id: String?,
    category_title: LocalizedText,
    category_image: LearningImage?,
    category_position: Long,
  ) -> T): Query<T> = SelectCategoriesWithTitleQuery(title) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      dbLearningCategoryAdapter.categoryTitleAdapter.decode(cursor.getString(3)!!),
      cursor.getString(4)?.let { dbLearningCategoryAdapter.categoryImageAdapter.decode(it) },
      cursor.getLong(5)!!
    )
  }

  public fun selectChildCategories(category_id: String?): Query<LearningCategory> = selectChildCategories(category_id) { category_id_, category_code, category_parent_id, category_title, category_image, category_position ->
    LearningCategory(
      category_id_,
      category_code,
      category_parent_id,
      category_title,
      category_image,
      category_position
    )
  }

  /**
   * A null category_id lists the root categories, the same rows rootCategories returns. Otherwise
   * it lists the direct children of that id, not deeper descendants.
   */
  public fun <T : Any> selectChildCategories(category_id: String?, mapper: (
    category_id: String,
    category_code: String,
    category_parent_id: String?,
    category_title: LocalizedText,
    category_image: LearningImage?,
    category_position: Long,
  ) -> T): Query<T> = SelectChildCategoriesQuery(category_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      dbLearningCategoryAdapter.categoryTitleAdapter.decode(cursor.getString(3)!!),
      cursor.getString(4)?.let { dbLearningCategoryAdapter.categoryImageAdapter.decode(it) },
      cursor.getLong(5)!!
    )
  }

  public fun rootCategories(): Query<LearningCategory> = rootCategories { category_id, category_code, category_parent_id, category_title, category_image, category_position ->
    LearningCategory(
      category_id,
      category_code,
      category_parent_id,
      category_title,
      category_image,
      category_position
    )
  }

  /**
   * The query text is fixed, so it uses the plain Query constructor with table-name listening
   * rather than an inner class.
   */
  public fun <T : Any> rootCategories(mapper: (
    category_id: String,
    category_code: String,
    category_parent_id: String?,
    category_title: LocalizedText,
    category_image: LearningImage?,
    category_position: Long,
  ) -> T): Query<T> = Query(2_128_312_967, arrayOf("dbLearningCategory"), driver, "LearningCategory.sq", "selectRootCategories", "SELECT * FROM dbLearningCategory\n    WHERE category_parent_id IS NULL\n    ORDER BY dbLearningCategory.category_position ASC") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      dbLearningCategoryAdapter.categoryTitleAdapter.decode(cursor.getString(3)!!),
      cursor.getString(4)?.let { dbLearningCategoryAdapter.categoryImageAdapter.decode(it) },
      cursor.getLong(5)!!
    )
  }

  public fun rootCategoriesWithLimit(limit: Long): Query<LearningCategory> = rootCategoriesWithLimit(limit) { category_id, category_code, category_parent_id, category_title, category_image, category_position ->
    LearningCategory(
      category_id,
      category_code,
      category_parent_id,
      category_title,
      category_image,
      category_position
    )
  }

  /**
   * A limit of 0 yields no rows, and SQLite treats a negative LIMIT as no limit, giving the same
   * rows as rootCategories.
   */
  public fun <T : Any> rootCategoriesWithLimit(limit: Long, mapper: (
    category_id: String,
    category_code: String,
    category_parent_id: String?,
    category_title: LocalizedText,
    category_image: LearningImage?,
    category_position: Long,
  ) -> T): Query<T> = RootCategoriesWithLimitQuery(limit) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      dbLearningCategoryAdapter.categoryTitleAdapter.decode(cursor.getString(3)!!),
      cursor.getString(4)?.let { dbLearningCategoryAdapter.categoryImageAdapter.decode(it) },
      cursor.getLong(5)!!
    )
  }

  /**
   * The title is captured when the query is built, and re-runs after a table change reuse it.
   */
  private inner class SelectCategoriesWithTitleQuery<out T : Any>(
    public val title: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners attach to the whole table, so any write to dbLearningCategory re-runs this query,
     * whatever its title.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("dbLearningCategory", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("dbLearningCategory", listener = listener)
    }

    /**
     * The argument is wrapped in % on both sides, so it matches anywhere inside the stored,
     * encoded title string rather than the decoded LocalizedText. For example, "math" matches any
     * encoded title containing those letters, and an empty string matches every row. A % or _
     * inside the argument acts as a LIKE wildcard.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-2_066_168_275, """
    |SELECT * FROM dbLearningCategory
    |    WHERE category_title LIKE '%' || ? || '%'
    |    ORDER BY dbLearningCategory.category_position ASC
    """.trimMargin(), mapper, 1) {
      bindString(0, title)
    }

    override fun toString(): String = "LearningCategory.sq:selectCategoriesWithTitle"
  }

  private inner class SelectChildCategoriesQuery<out T : Any>(
    public val category_parent_id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("dbLearningCategory", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("dbLearningCategory", listener = listener)
    }

    // A null parent needs "IS" instead of "==" to match rows in SQL.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(null, """
    |SELECT * FROM dbLearningCategory
    |    WHERE category_parent_id ${ if (category_parent_id == null) "IS" else "==" } ?
    |    ORDER BY dbLearningCategory.category_position ASC
    """.trimMargin(), mapper, 1) {
      // The SQL text changes with nullness, so this statement is passed a null identifier rather
      // than a fixed one like the other queries.
      bindString(0, category_parent_id)
    }

    override fun toString(): String = "LearningCategory.sq:selectChildCategories"
  }

  private inner class RootCategoriesWithLimitQuery<out T : Any>(
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("dbLearningCategory", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("dbLearningCategory", listener = listener)
    }

    /**
     * Uses the same filter and order as rootCategories, with the row count bound as the only
     * parameter.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-2_031_041_586, """
    |SELECT * FROM dbLearningCategory
    |    WHERE category_parent_id IS NULL
    |    ORDER BY dbLearningCategory.category_position ASC
    |    LIMIT ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, limit)
    }

    override fun toString(): String = "LearningCategory.sq:selectRootCategoriesWithLimit"
  }
}
