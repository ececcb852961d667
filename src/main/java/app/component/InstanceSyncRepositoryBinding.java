package app.component;

import app.account.Bundle2;
import app.upload.DocumentBuilder;

import datasource.LocalDataSource;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Result typed as DocumentBuilder; both inputs are forwarded in order.
 */
public abstract class InstanceSyncRepositoryBinding implements ProvisionFactory {
    public static DocumentBuilder provideInstanceSyncRepository(AppModule module,
            LocalDataSource localSource, Bundle2 ownerCache) {
        // Argument order matches the module method: local source first, then the owner cache.
        return (DocumentBuilder) ProvisionChecks.checkProvided(module.provideInstanceSyncRepository(localSource, ownerCache));
    }
}
