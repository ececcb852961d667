/*
 * Takes only the module and returns provideRemoteConfig's RemoteConfigSource, throwing
 * NullPointerException if the module gives null.
 */
package app.component;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import app.remoteconfig.RemoteConfigSource;

public abstract class RemoteConfigBinding implements Factory {
    public static RemoteConfigSource provideRemoteConfig(AppModule module) {
        return (RemoteConfigSource) Preconditions.checkNotNullFromProvides(module.provideRemoteConfig());
    }
}
