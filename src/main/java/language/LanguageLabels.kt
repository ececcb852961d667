package language

import java.util.Locale

/**
 * How a language is named to people.
 */
object LanguageLabels {
    /**
     * The name of [locale] in the language of [inLocale], its first letter capitalised as that
     * language does (for example "Français (France)").
     */
    fun label(locale: Locale, inLocale: Locale): String =
        locale.getDisplayName(inLocale).replaceFirstChar { it.titlecase(inLocale) }
}
