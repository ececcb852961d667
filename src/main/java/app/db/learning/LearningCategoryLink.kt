package app.db.learning

/**
 * Links a learning to one category code, as one dbLearningCategoryCode row.
 */
public data class LearningCategoryLink(
  public val categoryCode: String,
  public val learningId: String,
)
