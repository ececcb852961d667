package app.component;

import app.account.AccountScreen;
import app.account.Bundle2;
import app.upload.UrlBuilder;

import datasource.LocalDataSource;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Three inputs are forwarded in order; the result is typed as UrlBuilder.
 */
public abstract class OwnerInstanceRepositoryBinding implements ProvisionFactory {
    public static UrlBuilder provideOwnerInstanceRepository(AppModule module,
            AccountScreen screen, LocalDataSource localSource, Bundle2 ownerCache) {
        // Screen, local source, then owner cache. Swapping them breaks the module contract.
        return (UrlBuilder) ProvisionChecks.checkProvided(module.provideOwnerInstanceRepository(screen, localSource, ownerCache));
    }
}
