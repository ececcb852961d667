package app.db.learning

/**
 * The learner's totals, as one dbLearnerSummary row.
 */
public data class LearnerSummary(
  public val points: Long,
  public val time: Long,
  public val completedTrainings: Long,
)
