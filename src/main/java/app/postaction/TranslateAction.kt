package app.postaction

import app.translation.Translation
import errors.ErrorMessage
import java.util.Locale

/** How translating the post into a locale goes: asked, done, or failed with what to show. */
sealed class TranslateAction : Action {
    data class Loading(val locale: Locale) : TranslateAction()
    data class Translated(val translation: Translation) : TranslateAction()
    data class Error(val locale: Locale, val error: ErrorMessage) : TranslateAction()
}
