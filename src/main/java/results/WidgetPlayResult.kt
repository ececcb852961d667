package results

import errors.ErrorMessage

/** How loading a library video widget went. */
sealed class WidgetPlayResult {
    data class Success(val video: com.calvinor.android.http.model.ApiPlayVideo?) : WidgetPlayResult()

    data class Failure(val error: ErrorMessage) : WidgetPlayResult() {
        constructor(message: String) : this(ErrorMessage.Text(message))
    }
}
