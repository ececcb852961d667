package app.db.learning

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * Statements over dbCurrentLearning, the order of the learner's current learnings. Every write
 * emits "dbCurrentLearning", which selectCurrentLearning listens on.
 */
public class CurrentLearningQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /** The position after the highest stored one, 0 for an empty table. */
  public fun selectMaxOrder(): Query<Long> = Query(-1_204_337_101, arrayOf("dbCurrentLearning"), driver,
      "CurrentLearning.sq", "selectMaxOrder",
      "SELECT COALESCE(MAX(learning_position) + 1, 0) FROM dbCurrentLearning") { cursor ->
    cursor.getLong(0)!!
  }

  public fun insertOrder(learningId: String, orderIndex: Long) {
    driver.execute(-1_204_337_102, """
        |INSERT INTO dbCurrentLearning(learning_id, learning_position)
        |VALUES (?, ?)
        """.trimMargin(), 2) {
      bindString(0, learningId)
      bindLong(1, orderIndex)
    }
    notifyQueries(-1_204_337_102) { emit -> emit("dbCurrentLearning") }
  }

  public fun deleteAll() {
    driver.execute(-1_204_337_103, """DELETE FROM dbCurrentLearning""", 0)
    notifyQueries(-1_204_337_103) { emit -> emit("dbCurrentLearning") }
  }
}
