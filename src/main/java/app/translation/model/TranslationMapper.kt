/*
 * Builds translated content from a localized string, tagged with the provider's current language
 * code.
 */
package app.translation.model

import language.LanguageProvider
import localization.LocalizedString
import translation.TranslatedContent

/**
 * A null resolution gives empty text. The translations are copied into a new LinkedHashMap that
 * keeps their iteration order.
 */
fun LocalizedString.toTranslatedContent(languageProvider: LanguageProvider) =
    TranslatedContent(
        languageProvider.language.code,
        resolve(languageProvider) ?: "",
        LinkedHashMap(translations)
    )
