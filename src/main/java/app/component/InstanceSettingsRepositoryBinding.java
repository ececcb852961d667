package app.component;

import app.account.Bundle2;
import app.upload.NameProvider;

import datasource.LocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Result typed as NameProvider; the inputs are the same pair used by several sibling bindings.
 */
public abstract class InstanceSettingsRepositoryBinding implements Factory {
    public static NameProvider provideInstanceSettingsRepository(AppModule module,
            LocalDataSource localSource, Bundle2 ownerCache) {
        // Local source, then owner cache, in the module's order.
        return (NameProvider) Preconditions.checkNotNullFromProvides(module.provideInstanceSettingsRepository(localSource, ownerCache));
    }
}
