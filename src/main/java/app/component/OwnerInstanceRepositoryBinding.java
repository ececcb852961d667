/*
 * Yields a UrlBuilder from AccountScreen, InstanceLocalDataSource and HostProvider, passed to
 * provideOwnerInstanceRepository in that order; OwnerRepositoryBinding and OwnerUseCaseBinding
 * take the same three inputs. A null result throws NullPointerException.
 */
package app.component;

import app.account.AccountScreen;
import app.network.HostProvider;
import app.upload.UrlBuilder;

import app.instance.InstanceLocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class OwnerInstanceRepositoryBinding implements Factory {
    public static UrlBuilder provideOwnerInstanceRepository(AppModule module,
            AccountScreen screen, InstanceLocalDataSource localSource, HostProvider ownerCache) {
        return (UrlBuilder) Preconditions.checkNotNullFromProvides(module.provideOwnerInstanceRepository(screen, localSource, ownerCache));
    }
}
