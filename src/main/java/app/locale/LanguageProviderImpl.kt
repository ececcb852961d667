package app.locale

import app.account.AccountScreen
import app.language.PreferredLanguageLocalDataSource
import language.Language
import language.LanguageProvider

/**
 * The languages the user reads: the language chosen in the app, then the owner's language, then
 * the device's locales, each once.
 */
class LanguageProviderImpl(
    private val ownerLocalDataSource: AccountScreen,
    private val preferredLanguageLocalDataSource: PreferredLanguageLocalDataSource,
    private val localeProvider: LocaleProvider,
) : LanguageProvider {
    override val languages: List<Language>
        get() = (
            listOfNotNull(
                preferredLanguageLocalDataSource.preferredLanguage,
                ownerLocalDataSource.state?.user?.lang,
            ) + localeProvider.locales.map { it.toLanguageTag() }
            )
            .filter { it.isNotBlank() }
            .distinct()
            .map(::Language)
}
