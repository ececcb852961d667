package language

import java.util.Locale

/**
 * The languages the user reads, the preferred one first.
 */
interface LanguageProvider {
    val languages: List<Language>

    val language: Language
        get() = languages.first()

    val currentLanguage: Language
        get() = language

    val locales: List<Locale>
        get() = languages.map { Locale.forLanguageTag(it.tag) }
}
