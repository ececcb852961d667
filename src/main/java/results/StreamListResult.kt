package results

import errors.ErrorMessage

/** How loading a page of the organisation's streams went. */
sealed class StreamListResult {
    data class Success(val streams: List<com.calvinor.android.http.model.ApiStream>) : StreamListResult()

    data class Failure(val error: ErrorMessage) : StreamListResult() {
        constructor(message: String) : this(ErrorMessage.Text(message))
    }
}
