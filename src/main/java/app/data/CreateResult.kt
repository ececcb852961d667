package app.data

import com.calvinor.android.http.model.ApiComment

/** What sending a new comment came to: the comment saved, or a failure and whether to retry. */
sealed class CreateResult {
    data class Success(val comment: ApiComment) : CreateResult()

    data class Failure(val message: String?, val isRetryable: Boolean) : CreateResult()
}
