/*
 * Keeps mandatory learning ids with their positions in dbMandatoryLearning. count and
 * selectMaxOrder each return a single-row Long query. deleteAll and insert change the table and
 * then notify under the same table name those queries listen on, so live counts or positions
 * re-run after each write.
 */
package app.db.learning

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class MandatoryLearningQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun count(): Query<Long> = Query(
      -26886643,
      arrayOf("dbMandatoryLearning"),
      driver,
      "MandatoryLearning.sq",
      "count",
      """
  |SELECT COUNT(*)
  |    FROM dbMandatoryLearning
  """.trimMargin()
  ) { cursor ->
    cursor.getLong(0)!!
  }

  /** The position after the highest stored one, 0 for an empty table. */
  public fun selectMaxOrder(): Query<Long> = Query(-26886644, arrayOf("dbMandatoryLearning"), driver,
      "MandatoryLearning.sq", "selectMaxOrder",
      "SELECT COALESCE(MAX(learning_position) + 1, 0) FROM dbMandatoryLearning") { cursor ->
    cursor.getLong(0)!!
  }

  public fun deleteAll() {
    driver.execute(1413600756, """DELETE FROM dbMandatoryLearning""", 0)
    notifyQueries(1413600756) {
      notifyMandatoryLearningChanged(it)
    }
  }

  /**
   * INSERT OR REPLACE deletes any existing row that this one clashes with on a table constraint
   * before writing it, so such a conflict never makes the insert fail.
   */
  public fun insert(learning_id: String, learning_position: Long) {
    driver.execute(-1590614052,
        """
        |INSERT OR REPLACE INTO dbMandatoryLearning(
        |       learning_id,
        |       learning_position
        |    )
        |    VALUES (
        |       ?,
        |       ?
        |    )
        """.trimMargin(), 2) {
      bindString(0, learning_id)
      bindLong(1, learning_position)
    }
    notifyQueries(-1590614052) {
      notifyMandatoryLearningInserted(it)
    }
  }

  private fun notifyMandatoryLearningChanged(emit: (String) -> Unit) {
    emit.invoke("dbMandatoryLearning")
  }

  private fun notifyMandatoryLearningInserted(emit: (String) -> Unit) {
    emit.invoke("dbMandatoryLearning")
  }
}
