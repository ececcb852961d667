package app.component;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

import remoteconfig.RemoteConfigSource;

/**
 * Delegates creation of the remote config to AppModule.
 */
public abstract class RemoteConfigBinding implements ProvisionFactory {
    public static RemoteConfigSource provideRemoteConfig(AppModule module) {
        // The checked value is cast to RemoteConfigSource.
        return (RemoteConfigSource) ProvisionChecks.checkProvided(module.provideRemoteConfig());
    }
}
