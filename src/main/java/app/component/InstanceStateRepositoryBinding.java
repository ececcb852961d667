/*
 * Yields a PathHelper from AppModule.provideInstanceStateRepository, fed the same
 * InstanceLocalDataSource and HostProvider pair as the other Instance bindings; a null result
 * throws NullPointerException.
 */
package app.component;

import app.network.HostProvider;
import app.upload.PathHelper;

import app.instance.InstanceLocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class InstanceStateRepositoryBinding implements Factory {
    public static PathHelper provideInstanceStateRepository(AppModule module,
            InstanceLocalDataSource localSource, HostProvider ownerCache) {
        return (PathHelper) Preconditions.checkNotNullFromProvides(module.provideInstanceStateRepository(localSource, ownerCache));
    }
}
