package response

import app.learning.LearningListItem

/** The owner's mandatory learnings from the backend, or the failure. */
sealed class ListDetailResult {
    data class Success(val item: List<LearningListItem>) : ListDetailResult()
    data class Error(val code: Int, val message: String?, val cause: Throwable?) : ListDetailResult()
}
