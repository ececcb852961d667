package response

import app.learning.LearningDetail

/** The learner's details from the backend, or the failure. */
sealed class LearningDetailResult {
    data class Success(val item: LearningDetail) : LearningDetailResult()
    data class Error(val code: Int, val message: String?, val cause: Throwable?) : LearningDetailResult()
}
