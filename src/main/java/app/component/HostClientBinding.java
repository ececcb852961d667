package app.component;

import app.account.Bundle2;

import host.HostClient;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Builds the HostClient from the owner cache alone.
 */
public abstract class HostClientBinding implements Factory {
    public static HostClient provideHostClient(AppModule module, Bundle2 ownerCache) {
        return (HostClient) Preconditions.checkNotNullFromProvides(module.provideHostClient(ownerCache));
    }
}
