package app.component;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

import localization.LocaleProvider;

/**
 * Takes no inputs; the module supplies the LocaleProvider.
 */
public abstract class LocaleProviderBinding implements ProvisionFactory {
    public static LocaleProvider provideLocaleProvider(AppModule module) {
        return (LocaleProvider) ProvisionChecks.checkProvided(module.provideLocaleProvider());
    }
}
