/*
 * Builds the UrlResolver from the InstanceLocalDataSource and a HostProvider;
 * FeedFragmentFieldInjector.injectUrlResolver takes this type. A null module result throws
 * NullPointerException.
 */
package app.component;

import app.network.HostProvider;
import app.upload.UrlResolver;

import app.instance.InstanceLocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class InstanceRepositoryBinding implements Factory {
    public static UrlResolver provideInstanceRepository(AppModule module,
            InstanceLocalDataSource localSource, HostProvider ownerCache) {
        return (UrlResolver) Preconditions.checkNotNullFromProvides(module.provideInstanceRepository(localSource, ownerCache));
    }
}
