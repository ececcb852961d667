package app.postaction

import app.translation.Translation
import errors.ErrorMessage
import java.util.Locale

/** Where the post's translation stands: being made, shown, or failed. */
sealed class TranslationStatus {
    data class Translating(val locale: Locale) : TranslationStatus()
    data class Translated(val translation: Translation) : TranslationStatus()
    data class Failed(val locale: Locale, val error: ErrorMessage) : TranslationStatus()
}
