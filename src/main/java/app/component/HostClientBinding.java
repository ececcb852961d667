/*
 * Creates the HostClient from a HostProvider via AppModule.provideHostClient;
 * checkNotNullFromProvides throws NullPointerException if the module yields null.
 */
package app.component;

import app.network.HostProvider;

import app.host.HostClient;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class HostClientBinding implements Factory {
    public static HostClient provideHostClient(AppModule module, HostProvider ownerCache) {
        return (HostClient) Preconditions.checkNotNullFromProvides(module.provideHostClient(ownerCache));
    }
}
