package results

import com.calvinor.android.http.model.response.ApiWidgetMandatoryReadDataResponse
import errors.ErrorMessage

/** How reading whether the caller acknowledged a content page's mandatory read went. */
sealed class MandatoryReadResult {
    data class Success(val data: ApiWidgetMandatoryReadDataResponse) : MandatoryReadResult()

    data class Failure(val error: ErrorMessage) : MandatoryReadResult() {
        constructor(message: String) : this(ErrorMessage.Text(message))
    }
}
