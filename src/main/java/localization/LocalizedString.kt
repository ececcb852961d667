package localization

import language.LanguageProvider

/**
 * A text in several languages, keyed by language code.
 */
data class LocalizedString(
    val translations: Map<String, String>,
) {
    /**
     * The text in the first of the reader's languages that has one, else the first text there is;
     * null when there is no text at all.
     */
    fun resolve(languageProvider: LanguageProvider): String? =
        languageProvider.languages.firstNotNullOfOrNull { translations[it.code] }
            ?: translations.values.firstOrNull()

    /** The first text there is, or an empty one. */
    val default: String get() = translations.values.firstOrNull().orEmpty()

    /** The texts by language code. */
    val map: Map<String, String>? get() = translations

    /**
     * Gathers a text's translations; a language put twice keeps the last text.
     */
    class Builder {
        private val translations = linkedMapOf<String, String>()

        fun put(language: String, text: String) = apply { translations[language] = text }

        fun build() = LocalizedString(translations.toMap())
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
