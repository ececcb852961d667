/*
 * Needs only the module: it returns provideLocaleProvider's result, checked non-null, which is the
 * type LanguageRepositoryBinding consumes.
 */
package app.component;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import app.locale.LocaleProvider;

public abstract class LocaleProviderBinding implements Factory {
    public static LocaleProvider provideLocaleProvider(AppModule module) {
        return (LocaleProvider) Preconditions.checkNotNullFromProvides(module.provideLocaleProvider());
    }
}
