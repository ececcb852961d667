package app.component;

import app.account.Bundle2;
import app.upload.PathHelper;

import datasource.LocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Result typed as PathHelper, built from the local source and the owner cache.
 */
public abstract class InstanceStateRepositoryBinding implements Factory {
    public static PathHelper provideInstanceStateRepository(AppModule module,
            LocalDataSource localSource, Bundle2 ownerCache) {
        // The cast fails at runtime if the module returns another type.
        return (PathHelper) Preconditions.checkNotNullFromProvides(module.provideInstanceStateRepository(localSource, ownerCache));
    }
}
