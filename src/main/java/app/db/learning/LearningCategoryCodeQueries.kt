/*
 * Stores and reads links between a learning id and a learning category code in the
 * dbLearningCategoryCode table through an SqlDriver. After binding its two strings, insert
 * notifies under the table name. SelectByLearningIdQuery registers its listeners under that same
 * name, so a live query for any learning id is told to re-run after every insert. Rows come back
 * through a mapper that receives the first two columns of SELECT *, by default building a
 * LearningCategoryLink.
 */
package app.db.learning

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class LearningCategoryCodeQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * INSERT OR IGNORE makes SQLite skip a row that would break a table constraint instead of
   * failing, yet the notification below still fires.
   */
  public fun insert(learning_category_code: String, learning_id: String) {
    driver.execute(314115196,
        """
        |INSERT OR IGNORE INTO dbLearningCategoryCode(
        |    learning_category_code,
        |    learning_id
        |)
        |VALUES (
        |    ?,
        |    ?
        |)
        """.trimMargin(), 2) {
      bindString(0, learning_category_code)
      bindString(1, learning_id)
    }
    notifyQueries(314115196) {
      notifyCategoryChanged(it)
    }
  }

  public fun selectByLearningId(learning_id: String): Query<LearningCategoryLink> =
      selectByLearningIdMapped(learning_id, ::LearningCategoryLink)

  /**
   * Relies on the table's column order being code first, then id; a NULL in either column makes
   * the !! throw.
   */
  public fun <T : Any> selectByLearningIdMapped(learning_id: String,
      mapper: (learning_category_code: String, learning_id: String) -> T): Query<T> = SelectByLearningIdQuery(learning_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  private fun notifyCategoryChanged(emit: (String) -> Unit) {
    emit.invoke("dbLearningCategoryCode")
  }

  private inner class SelectByLearningIdQuery<out T : Any>(
    private val learningId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      return this@LearningCategoryCodeQueries.driver.executeQuery(-1459902586,
          """
          |SELECT * FROM dbLearningCategoryCode
          |WHERE dbLearningCategoryCode.learning_id = ?
          """.trimMargin(), mapper, 1) {
        bindString(0, learningId)
      }
    }

    override fun addListener(listener: Query.Listener) {
      this@LearningCategoryCodeQueries.driver.addListener(*arrayOf("dbLearningCategoryCode"),
          listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      this@LearningCategoryCodeQueries.driver.removeListener(*arrayOf("dbLearningCategoryCode"),
          listener = listener)
    }

    override fun toString(): String = "LearningCategoryCode.sq:selectByLearningId"
  }
}
