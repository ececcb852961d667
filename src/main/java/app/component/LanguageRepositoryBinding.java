/*
 * Combines the AccountScreen, PreferredLanguageLocalDataSource and LocaleProvider into a
 * LanguageProvider via provideLanguageRepository; LocaleProvider is the type LocaleProviderBinding
 * supplies, and both fragment field injectors take this LanguageProvider. A null result throws
 * NullPointerException.
 */
package app.component;

import app.account.AccountScreen;

import app.language.PreferredLanguageLocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import language.LanguageProvider;
import app.locale.LocaleProvider;

public abstract class LanguageRepositoryBinding implements Factory {
    public static LanguageProvider provideLanguageRepository(AppModule module,
            AccountScreen screen, PreferredLanguageLocalDataSource countryProvider, LocaleProvider preloadedLanguageProvider) {
        return (LanguageProvider) Preconditions.checkNotNullFromProvides(module.provideLanguageRepository(screen, countryProvider, preloadedLanguageProvider));
    }
}
