package language

/**
 * The languages the user reads, the preferred one first.
 */
interface LanguageProvider {
    val languages: List<Language>
}
