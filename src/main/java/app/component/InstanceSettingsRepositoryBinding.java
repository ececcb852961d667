package app.component;

import app.account.Bundle2;
import app.upload.NameProvider;

import datasource.LocalDataSource;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Result typed as NameProvider; the inputs are the same pair used by several sibling bindings.
 */
public abstract class InstanceSettingsRepositoryBinding implements ProvisionFactory {
    public static NameProvider provideInstanceSettingsRepository(AppModule module,
            LocalDataSource localSource, Bundle2 ownerCache) {
        // Local source, then owner cache, in the module's order.
        return (NameProvider) ProvisionChecks.checkProvided(module.provideInstanceSettingsRepository(localSource, ownerCache));
    }
}
