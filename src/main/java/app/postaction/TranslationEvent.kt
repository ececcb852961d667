package app.postaction

import app.translation.Translation
import errors.ErrorMessage
import java.util.Locale

/** How translating the comment [commentId] goes: asked, done, or failed with what to show. */
sealed class TranslationEvent : Action {
    abstract val commentId: String

    data class Requested(override val commentId: String, val locale: Locale) : TranslationEvent()
    data class Translated(override val commentId: String, val translation: Translation) : TranslationEvent()
    data class Failed(override val commentId: String, val locale: Locale, val error: ErrorMessage) : TranslationEvent()
}
