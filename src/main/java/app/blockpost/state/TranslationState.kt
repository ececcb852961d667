/*
 * Tracks a post's translation as hidden, idle, loading, displayed as clickable text, or failed.
 * Idle, Loading and Error keep a locale, while Hidden and Displayed do not.
 */
package app.blockpost.state

import components.ClickableText
import errors.ErrorMessage
import java.util.Locale

sealed class TranslationState {

    object Hidden : TranslationState()

    data class Loading(val locale: Locale) : TranslationState()

    data class Displayed(val uiClickableText: ClickableText) : TranslationState()

    data class Error(
        val locale: Locale,
        val errorMessage: ErrorMessage,
    ) : TranslationState()

    data class Idle(val locale: Locale) : TranslationState()
}
