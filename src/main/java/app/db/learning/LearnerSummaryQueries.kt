/*
 * Stores and reads learner totals (points, time and completed trainings) in the dbLearnerSummary
 * table through the SqlDriver. Both writes emit the table name after they run, so any Query from
 * learnerSummary that has listeners re-runs and sees the change.
 */
package app.db.learning

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class LearnerSummaryQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  fun clearLearnerSummary() {
    driver.execute(1_083_790_832, """DELETE FROM dbLearnerSummary""", 0)
    notifyQueries(1_083_790_832) { emit ->
      emit("dbLearnerSummary")
    }
  }

  fun saveLearnerSummary(
    points: Long,
    time: Long,
    completed_trainings: Long,
  ) {
    // INSERT OR REPLACE overwrites only when the new row conflicts on a key of the table, and the
    // select below takes one row with no ORDER BY.
    driver.execute(1_066_499_412, """
    |INSERT OR REPLACE INTO dbLearnerSummary(
    |    learner_summary_points,
    |    learner_summary_time,
    |    learner_summary_completed_trainings
    |)
    |VALUES (
    |    ?,
    |    ?,
    |    ?
    |)
    """.trimMargin(), 3) {
      bindLong(0, points)
      bindLong(1, time)
      bindLong(2, completed_trainings)
    }
    notifyQueries(1_066_499_412) { emit ->
      emit("dbLearnerSummary")
    }
  }

  public fun learnerSummary(): Query<LearnerSummary> = learnerSummary { learner_summary_points, learner_summary_time, learner_summary_completed_trainings ->
    LearnerSummary(
      learner_summary_points,
      learner_summary_time,
      learner_summary_completed_trainings
    )
  }

  /**
   * Column indexes 0 to 2 follow the table's column order from the star select, and a null in any
   * of them throws at the !!.
   */
  public fun <T : Any> learnerSummary(mapper: (
    points: Long,
    time: Long,
    completed_trainings: Long,
  ) -> T): Query<T> = Query(2_036_153_943, arrayOf("dbLearnerSummary"), driver, "LearnerSummary.sq", "selectLearnerSummary", "SELECT dbLearnerSummary.*\nFROM dbLearnerSummary\nLIMIT 1") { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2)!!
    )
  }
}
