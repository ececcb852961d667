package app.db.learning

public class LearningCategoryCodeQueries(
  driver: m9.d_2,
) : j9.i_2(driver) {
  public fun insert(learning_category_code: String, learning_id: String) {
    // OR IGNORE skips a duplicate link and keeps the existing row. The b call below still runs
    // when nothing was inserted.
    a().Q(314115196,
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
      c(0, learning_category_code)
      c(1, learning_id)
    }
    b(314115196) {
      notifyCategoryChanged(it)
    }
  }

  public fun selectByLearningId(learning_id: String): j9.d_2 =
      selectByLearningIdMapped(learning_id, ::LearningCategoryLink)

  /**
   * Columns are read by position from SELECT *. This relies on the table listing
   * learning_category_code before learning_id, and both being non-null.
   */
  public fun selectByLearningIdMapped(learning_id: String,
      mapper: (learning_category_code: String, learning_id: String) -> Any?): j9.d_2 = SelectByLearningIdQuery(learning_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  private fun notifyCategoryChanged(emit: (String) -> Unit) {
    emit.invoke("dbLearningCategoryCode")
  }

  /**
   * The query keeps learningId, so every run of this query binds the same value.
   */
  private inner class SelectByLearningIdQuery(
    private val learningId: String,
    mapper: (m9.c_2) -> Any?,
  ) : j9.d_2(mapper) {
    override fun a(mapper: (m9.c_2) -> m9.b_2): m9.b_2 {
      return this@LearningCategoryCodeQueries.a().j0(-1459902586,
          """
          |SELECT * FROM dbLearningCategoryCode
          |WHERE dbLearningCategoryCode.learning_id = ?
          """.trimMargin(), mapper, 1) {
        c(0, learningId)
      }
    }

    /**
     * This table name must match the one notifyCategoryChanged emits, or the two stop lining up.
     */
    override fun f(listener: j9.d_2.a_2) {
      this@LearningCategoryCodeQueries.a().V(arrayOf("dbLearningCategoryCode"),
          listener)
    }

    override fun g(listener: j9.d_2.a_2) {
      this@LearningCategoryCodeQueries.a().F0(arrayOf("dbLearningCategoryCode"),
          listener)
    }

    override fun toString(): String = "LearningCategoryCode.sq:selectByLearningId"
  }
}
