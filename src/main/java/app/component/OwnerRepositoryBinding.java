package app.component;

import app.account.AccountScreen;
import app.account.Bundle2;
import app.upload.NameSanitizer;

import datasource.LocalDataSource;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Result typed as NameSanitizer; three inputs are forwarded positionally.
 */
public abstract class OwnerRepositoryBinding implements ProvisionFactory {
    public static NameSanitizer provideOwnerRepository(AppModule module,
            AccountScreen screen, LocalDataSource localSource, Bundle2 ownerCache) {
        // Screen, local source, then owner cache.
        return (NameSanitizer) ProvisionChecks.checkProvided(module.provideOwnerRepository(screen, localSource, ownerCache));
    }
}
