package results

import errors.ErrorMessage

/** How loading a page of the organisation's streams went. */
sealed class StreamListResult {
    data class Failure(val error: ErrorMessage) : StreamListResult() {
        constructor(message: String) : this(ErrorMessage.Text(message))
    }
}
