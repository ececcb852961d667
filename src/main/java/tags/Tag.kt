package tags

import language.LanguageProvider

/**
 * A tag that posts and filters use: its id and its name in each language it has, keyed by
 * language tag.
 */
data class Tag(
    val id: String,
    val names: Map<String, String>,
) {
    /**
     * The name in the first of the person's languages that the tag has (matching the language
     * alone when the region differs), or else any name it has.
     */
    fun localizedName(languageProvider: LanguageProvider): String {
        languageProvider.languages.forEach { language ->
            names[language.tag]?.let { return it }
            val base = language.tag.substringBefore('-')
            names.entries.firstOrNull { it.key.substringBefore('-') == base }?.let { return it.value }
        }
        return names.values.firstOrNull().orEmpty()
    }
}
