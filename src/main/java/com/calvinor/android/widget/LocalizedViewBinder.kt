package com.calvinor.android.widget

import android.widget.TextView
import language.LanguageProvider
import localization.LocalizedString

/**
 * Shows a text that has several languages in the reader's language.
 */
object LocalizedViewBinder {

    /** The text in the first of the reader's languages that has it; no text clears the view. */
    @JvmStatic
    fun setLocalizedText(view: TextView, text: LocalizedString?, languageProvider: LanguageProvider) {
        view.text = text?.resolve(languageProvider)
    }
}

/** Shows a text that has several languages in the reader's language. */
fun TextView.setLocalizedText(text: LocalizedString?, languageProvider: LanguageProvider) =
    LocalizedViewBinder.setLocalizedText(this, text, languageProvider)
