package app.db.learning

public class MandatoryLearningQueries(
  driver: m9.d_2,
) : j9.i_2(driver) {
  /**
   * COUNT(*) always yields exactly one non-null row, 0 for an empty table, so the !! on the cursor
   * value holds.
   */
  public fun count(): j9.d_2 = j9.e_2.a(
      -26886643,
      arrayOf("dbMandatoryLearning"),
      a(),
      "MandatoryLearning.sq",
      "count",
      """
  |SELECT COUNT(*)
  |    FROM dbMandatoryLearning
  """.trimMargin()
  ) { cursor ->
    cursor.getLong(0)!!
  }

  public fun deleteAll() {
    m9.d_2.a_2.a(a(), 1413600756, """DELETE FROM dbMandatoryLearning""", 0, null, 8, null)
    b(1413600756) {
      notifyMandatoryLearningChanged(it)
    }
  }

  public fun insert(learning_id: String, learning_position: Long) {
    // OR REPLACE deletes a row that clashes on a unique constraint and writes the new one, so
    // inserting an existing learning again updates its position.
    a().Q(-1590614052,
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
      // Bind indexes are zero-based and follow the order of the ? placeholders.
      c(0, learning_id)
      d(1, learning_position)
    }
    b(-1590614052) {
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
