package app.component;

import app.account.AccountScreen;
import app.account.Bundle2;
import app.upload.NameSanitizer;

import datasource.LocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Result typed as NameSanitizer; three inputs are forwarded positionally.
 */
public abstract class OwnerRepositoryBinding implements Factory {
    public static NameSanitizer provideOwnerRepository(AppModule module,
            AccountScreen screen, LocalDataSource localSource, Bundle2 ownerCache) {
        // Screen, local source, then owner cache.
        return (NameSanitizer) Preconditions.checkNotNullFromProvides(module.provideOwnerRepository(screen, localSource, ownerCache));
    }
}
