/*
 * The same three language filters for an item holder, but the results stay nullable. When items is
 * null, filter and exclude return null and merge returns fallbackItems.
 */
package filters

import app.documents.LocalizedDocument
import content.LocalizedItemHolder
import documents.LanguageMatcher
import language.LanguageProvider

fun LocalizedItemHolder.filterByLanguage(
    languageProvider: LanguageProvider
): List<LocalizedDocument.FileDocument>? {
    return items?.filter { LanguageMatcher.matches(it, languageProvider) }
}

fun LocalizedItemHolder.excludeByLanguage(
    languageProvider: LanguageProvider
): List<LocalizedDocument.FileDocument>? {
    return if (items != null && LanguageMatcher.isComplete(items, languageProvider)) {
        emptyList()
    } else {
        items?.filterNot { LanguageMatcher.matches(it, languageProvider) }
    }
}

fun LocalizedItemHolder.mergeByLanguage(
    languageProvider: LanguageProvider
): List<LocalizedDocument.FileDocument>? {
    // Complete items are appended after fallbackItems, so fallback [a] and items [b] give [a, b].
    // Without fallbacks, items alone are returned.
    return if (items != null && LanguageMatcher.isComplete(items, languageProvider)) {
        fallbackItems?.let {
            it + items
        } ?: items
    } else {
        fallbackItems
    }
}
