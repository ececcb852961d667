package response

import app.learning.LearningListItem

/** A page from the backend: its items, how many there are in all and the next page; or the failure. */
sealed class LearningPageResult {
    data class Success(val items: List<LearningListItem>, val total: Int, val nextPage: Int?) : LearningPageResult()
    data class Error(val code: Int, val message: String?, val cause: Throwable?) : LearningPageResult()
}
