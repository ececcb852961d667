/*
 * Produces the DocumentBuilder that FeedFragmentFieldInjector.injectDocumentBuilder accepts, from
 * InstanceLocalDataSource and HostProvider via provideInstanceSyncRepository; a null result throws
 * NullPointerException.
 */
package app.component;

import app.network.HostProvider;
import app.upload.DocumentBuilder;

import app.instance.InstanceLocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class InstanceSyncRepositoryBinding implements Factory {
    public static DocumentBuilder provideInstanceSyncRepository(AppModule module,
            InstanceLocalDataSource localSource, HostProvider ownerCache) {
        return (DocumentBuilder) Preconditions.checkNotNullFromProvides(module.provideInstanceSyncRepository(localSource, ownerCache));
    }
}
