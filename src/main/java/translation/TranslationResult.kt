package translation

/** What asking for a translation gave: the translated text, or why there is none. */
sealed class TranslationResult {
    data class Success(val text: String) : TranslationResult()

    data class Error(val value: Failure) : TranslationResult()

    /** The backend's [message], or a [fallback] to show when it gave none. */
    data class Failure(val message: String?, val fallback: String?)
}
