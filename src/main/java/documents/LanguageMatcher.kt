package documents

import app.documents.LocalizedDocument
import language.LanguageProvider

/**
 * Which files are there for the person's languages: a file matches when it has a version in one
 * of them, and is translated when it has one in the language they use now.
 */
object LanguageMatcher {

    @JvmStatic
    fun matches(file: LocalizedDocument.FileDocument, languageProvider: LanguageProvider): Boolean =
        languageProvider.languages.any { file.documentFiles.containsKey(it.code) }

    /** There is a set of files and every one of them matches. */
    @JvmStatic
    fun isComplete(files: List<LocalizedDocument.FileDocument>?, languageProvider: LanguageProvider): Boolean =
        files != null && files.all { matches(it, languageProvider) }

    @JvmStatic
    fun isTranslated(file: LocalizedDocument.FileDocument, languageProvider: LanguageProvider): Boolean =
        file.documentFiles.containsKey(languageProvider.currentLanguage.code)
}
