package results

import com.calvinor.android.http.model.response.ApiWidgetVideoDataGetResponse
import errors.ErrorMessage

/** How loading a video widget's video from elsewhere went. */
sealed class WidgetVideoResult {
    data class Success(val data: ApiWidgetVideoDataGetResponse) : WidgetVideoResult()

    data class Failure(val error: ErrorMessage) : WidgetVideoResult() {
        constructor(message: String) : this(ErrorMessage.Text(message))
    }
}
