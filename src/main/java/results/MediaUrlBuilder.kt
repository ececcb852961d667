package results

import errors.ErrorMessage

/** How loading a page of a content list widget's contents went. */
sealed class MediaUrlBuilder {
    data class Success(val items: List<com.calvinor.android.http.model.ApiPost>, val cursor: String?) : MediaUrlBuilder()

    data class Failure(val error: ErrorMessage) : MediaUrlBuilder() {
        constructor(message: String) : this(ErrorMessage.Text(message))
    }
}
