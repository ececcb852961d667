package speech

import errors.ErrorMessage

/** How reading a text aloud (or stopping it) went. */
sealed class SpeechResult {
    object Success : SpeechResult()
    data class Failure(val error: ErrorMessage) : SpeechResult()
}
