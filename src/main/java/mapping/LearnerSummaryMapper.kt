package mapping

import app.db.learning.LearnerSummary
import model.LearnerSummaryModel

/** The stored learner summary row as the app's model. */
object LearnerSummaryMapper {
    fun toModel(summary: LearnerSummary): LearnerSummaryModel =
        LearnerSummaryModel(summary.points, summary.time, summary.completedTrainings)
}
