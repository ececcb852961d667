package results

import errors.ErrorMessage

/** How loading a content page's details went. */
sealed class ContentDetailsResult {
    object Success : ContentDetailsResult()

    data class Failure(val error: ErrorMessage) : ContentDetailsResult() {
        constructor(message: String) : this(ErrorMessage.Text(message))
    }
}
