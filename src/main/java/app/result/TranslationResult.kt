package app.result

/** A translated text (none for no text), or the error that stopped the translation. */
sealed class TranslationResult {
    data class Success(val value: String?) : TranslationResult()
    data class Failure(val error: Throwable) : TranslationResult()
}
