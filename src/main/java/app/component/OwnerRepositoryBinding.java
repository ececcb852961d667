/*
 * Builds a NameSanitizer from AccountScreen, InstanceLocalDataSource and HostProvider through
 * provideOwnerRepository; checkNotNullFromProvides throws NullPointerException if the module
 * returns null.
 */
package app.component;

import app.account.AccountScreen;
import app.network.HostProvider;
import app.upload.NameSanitizer;

import app.instance.InstanceLocalDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class OwnerRepositoryBinding implements Factory {
    public static NameSanitizer provideOwnerRepository(AppModule module,
            AccountScreen screen, InstanceLocalDataSource localSource, HostProvider ownerCache) {
        return (NameSanitizer) Preconditions.checkNotNullFromProvides(module.provideOwnerRepository(screen, localSource, ownerCache));
    }
}
