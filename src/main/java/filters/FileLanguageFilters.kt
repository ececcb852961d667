/*
 * Extension functions that split a file holder's documents by LanguageMatcher. The filter keeps
 * matching files. When isComplete is true, exclude returns nothing and merge returns images
 * followed by files. Otherwise exclude keeps the non-matching files and merge returns images
 * alone.
 */
package filters

import app.documents.LocalizedDocument
import app.comments.model.LocalizedFileHolder
import documents.LanguageMatcher
import language.LanguageProvider

fun LocalizedFileHolder.filterByLanguage(languageProvider: LanguageProvider): List<LocalizedDocument.FileDocument> {
    // A null files list yields an empty list, never null.
    return files?.filter { LanguageMatcher.matches(it, languageProvider) }.orEmpty()
}

fun LocalizedFileHolder.excludeByLanguage(languageProvider: LanguageProvider): List<LocalizedDocument.FileDocument> {
    return if (LanguageMatcher.isComplete(files, languageProvider)) {
        emptyList()
    } else {
        files.filterNot { LanguageMatcher.matches(it, languageProvider) }
    }
}

fun LocalizedFileHolder.mergeByLanguage(languageProvider: LanguageProvider): List<LocalizedDocument.FileDocument> {
    return if (LanguageMatcher.isComplete(files, languageProvider)) {
        images + files
    } else images
}
