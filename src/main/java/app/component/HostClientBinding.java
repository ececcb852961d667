package app.component;

import app.account.Bundle2;

import host.HostClient;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Builds the HostClient from the owner cache alone.
 */
public abstract class HostClientBinding implements ProvisionFactory {
    public static HostClient provideHostClient(AppModule module, Bundle2 ownerCache) {
        return (HostClient) ProvisionChecks.checkProvided(module.provideHostClient(ownerCache));
    }
}
