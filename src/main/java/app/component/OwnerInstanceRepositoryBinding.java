package app.component;

import app.account.AccountScreen;
import app.account.Bundle2;
import app.upload.UrlBuilder;

import datasource.LocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Three inputs are forwarded in order; the result is typed as UrlBuilder.
 */
public abstract class OwnerInstanceRepositoryBinding implements Factory {
    public static UrlBuilder provideOwnerInstanceRepository(AppModule module,
            AccountScreen screen, LocalDataSource localSource, Bundle2 ownerCache) {
        // Screen, local source, then owner cache. Swapping them breaks the module contract.
        return (UrlBuilder) Preconditions.checkNotNullFromProvides(module.provideOwnerInstanceRepository(screen, localSource, ownerCache));
    }
}
