package app.component;

import app.account.Bundle2;
import app.upload.DocumentBuilder;

import datasource.LocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Result typed as DocumentBuilder; both inputs are forwarded in order.
 */
public abstract class InstanceSyncRepositoryBinding implements Factory {
    public static DocumentBuilder provideInstanceSyncRepository(AppModule module,
            LocalDataSource localSource, Bundle2 ownerCache) {
        // Argument order matches the module method: local source first, then the owner cache.
        return (DocumentBuilder) Preconditions.checkNotNullFromProvides(module.provideInstanceSyncRepository(localSource, ownerCache));
    }
}
